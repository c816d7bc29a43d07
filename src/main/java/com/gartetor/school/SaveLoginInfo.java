/*
 * Reads and writes the remembered account in the "login_info" preferences. Getters fall back to
 * defaults when a key was never written, and save writes all five values in one commit, so they
 * change together and are on disk when it returns.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remembered account. LOGIN_ONLINE: signed in since it was saved; LOGIN_OFFLINE: remembered only,
 * or none. Until someone signs in the user is "guest" and the school and area ids are -1.
 */
public class SaveLoginInfo {

	public static final int LOGIN_OFFLINE = 0;
	public static final int LOGIN_ONLINE = 1;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	public static int getMode(Context context) {
		return getPreferences(context).getInt("mode", LOGIN_OFFLINE);
	}

	public static String getUsername(Context context) {
		return getPreferences(context).getString("username", "guest");
	}

	public static String getPassword(Context context) {
		// Empty when none is saved; LoginService treats empty as no remembered account.
		return getPreferences(context).getString("password", "");
	}

	public static int getSchoolId(Context context) {
		return getPreferences(context).getInt("schoolId", -1);
	}

	public static int getAreaId(Context context) {
		return getPreferences(context).getInt("areaId", -1);
	}

	/**
	 * mode is meant as LOGIN_ONLINE or LOGIN_OFFLINE; any other int is stored as given.
	 */
	public static void save(Context context, String username, String password, int schoolId, int areaId, int mode) {
		getPreferences(context).edit().putString("username", username).putString("password", password)
			.putInt("schoolId", schoolId).putInt("areaId", areaId).putInt("mode", mode).commit();
	}
}
