/*
 * A single shared helper for signing in and for loading a school's web apps. login blocks and
 * writes the account and school to storage; getWebAppString runs on its own thread, merges the
 * apps into the collection rows, then tells listeners on the main thread.
 */
package com.gartetor.school;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.WebInterfaces;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginHelper {

	/** There is one account at a time: listeners are told of account 0. */
	static final int ACCOUNT_ID = 0;

	private static LoginHelper instance;

	private final List<LoginStateListener> listeners = new ArrayList<LoginStateListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized LoginHelper getInstance() {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	public void addLoginStateListener(LoginStateListener listener) {
		listeners.add(listener);
	}

	public void removeLoginStateListener(LoginStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Signs in on the calling thread. On success the account, its school and area are saved as
	 * LOGIN_ONLINE, the school's name is stored, and null is returned; otherwise the message to show.
	 */
	public String login(Context context, String username, String password) {
		// Both values are url-encoded, so characters such as & or spaces can't break the query.
		JSONObject json = JsonParser.getJson(String.format(WebInterfaces.LOGIN_URL, Uri.encode(username), Uri.encode(password)));
		if (json == null) {
			// A fixed network message, returned when the request fails or the answer isn't JSON.
			return "网络连接失败，请稍后再试";
		}
		if (json.optInt("result") != 1) {
			// A missing msg yields an empty string, which is still a failure to callers since it
			// isn't null.
			return json.optString("msg");
		}
		int schoolId = json.optInt("schoolId");
		// The LOGIN_ONLINE mode saved here is what LoginService.checkNeedLogin(activity,
		// requestCode) checks.
		SaveLoginInfo.save(context, username, password, schoolId, json.optInt("areaId"), SaveLoginInfo.LOGIN_ONLINE);
		// Replaces any stored name for the same school id.
		SqliteSchoolsDao.getInstance(context).save(new SchoolInfo(schoolId, json.optString("schoolName")));
		return null;
	}

	/**
	 * Fetches the web apps bound to a school into the rows of that school and user, then tells the
	 * listeners updateUI on the main thread. Nothing changes when the server can't be reached.
	 */
	public void getWebAppString(final int areaId, final int schoolId, final String username, final Context context) {
		new Thread() {
			@Override
			public void run() {
				JSONObject json = JsonParser.getJson(String.format(WebInterfaces.WEB_APPS_URL, areaId, schoolId));
				if (json == null) {
					return;
				}
				// save merges: known sites keep their place and get fresh data, new ones go last,
				// and rows missing from the answer stay.
				SqliteCollectionsDao.getInstance(context).save(JsonParser.getCollections(json.optJSONArray("apps")), schoolId, username);
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (LoginStateListener listener : listeners) {
							listener.updateUI(ACCOUNT_ID);
						}
					}
				});
			}
		}.start();
	}
}
