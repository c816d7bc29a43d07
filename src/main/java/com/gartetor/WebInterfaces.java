/*
 * Builds every server url from BASE_URL as String.format templates; callers fill each %d with an
 * int and pass each %s value through Uri.encode first.
 */
package com.gartetor;

import android.net.Uri;

public class WebInterfaces {

	/** The one server setting: every url below is built on it. Here it is the server stand-in on this machine. */
	public static final String BASE_URL = "http://localhost:8765/";

	/**
	 * The host and port part of BASE_URL, without scheme or path.
	 */
	public static final String WAP_DOMAIN = Uri.parse(BASE_URL).getAuthority();

	public static final String LOGIN_URL = BASE_URL + "login?username=%s&password=%s";
	public static final String WEB_APPS_URL = BASE_URL + "webapps?areaId=%d&schoolId=%d";
	public static final String CLOUD_LIST_URL = BASE_URL + "cloud/list?schoolId=%d&username=%s";
	public static final String CLOUD_DELETE_URL = BASE_URL + "cloud/delete?schoolId=%d&username=%s&siteId=%s&resourceType=%d";
	public static final String PUSH_REGISTER_URL = BASE_URL + "push/register?username=%s&device=%s";
	public static final String UPDATE_VERSION_URL = BASE_URL + "update?package=%s";
}
