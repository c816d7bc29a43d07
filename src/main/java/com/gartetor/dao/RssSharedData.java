/*
 * A small store of two values in the "rss_shared_data" preferences: the cloud subscription version
 * and the ignored update version name. Every save uses commit, so the value is on disk when the
 * call returns.
 */
package com.gartetor.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class RssSharedData {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE);
	}

	/** The version of the subscription list last taken from the cloud. */
	public static long getSubscriptionVersionCode(Context context) {
		// 0 until a version has been saved.
		return getPreferences(context).getLong("subscriptionVersionCode", 0);
	}

	public static void saveSubscriptionVersionCode(Context context, long versionCode) {
		getPreferences(context).edit().putLong("subscriptionVersionCode", versionCode).commit();
	}

	/** The update version the user chose to ignore. */
	public static String getIgnoreVersionName(Context context) {
		// Empty string until the user ignores a version.
		return getPreferences(context).getString("ignoreVersionName", "");
	}

	public static void saveIgnoreVersionName(Context context, String versionName) {
		getPreferences(context).edit().putString("ignoreVersionName", versionName).commit();
	}
}
