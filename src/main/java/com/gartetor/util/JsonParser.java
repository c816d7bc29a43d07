/*
 * Blocking HTTP helpers that read a url's body as one JSON object and turn parts of it into Global
 * fields or subscription rows. A failure becomes a null result rather than an exception, so these
 * calls belong on a worker thread.
 */
package com.gartetor.util;

import com.chaoxing.document.Global;
import com.gartetor.document.RssCollectionsInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class JsonParser {

	private static final String TAG = JsonParser.class.getSimpleName();

	/** Fetches a url and reads the answer as a JSON object; null when that fails. */
	public static JSONObject getJson(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A slow server fails after 5 s to connect or 10 s without data, instead of holding
			// the thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// The \A delimiter makes next() return the whole body; an empty body throws and
				// ends as null.
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			L.i(TAG, "request failed: " + url + " " + e);
			return null;
		}
	}

	/** Reads the newest version of the app into Global; on a failure Global stays as it was. */
	public static void getUpdateVersion(String url) {
		JSONObject json = getJson(url);
		if (json != null) {
			// Missing fields are stored as empty strings.
			Global.verName = json.optString("verName");
			Global.updateInfo = json.optString("updateInfo");
			Global.downloadUrl = json.optString("downloadUrl");
		}
	}

	/** Reads subscription rows, each {siteId, name, url, resourceType, needLogin, useClientTool}. */
	public static List<RssCollectionsInfo> getCollections(JSONArray array) {
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		// A null array gives an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Missing keys read as "" for strings and 0 for ints.
			list.add(new RssCollectionsInfo(item.optString("siteId"), item.optString("name"), item.optString("url"),
				item.optInt("resourceType"), item.optInt("needLogin"), item.optInt("useClientTool")));
		}
		return list;
	}
}
