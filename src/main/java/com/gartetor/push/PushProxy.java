/*
 * An eager single instance that reports the device's ANDROID_ID and the saved username to the push
 * register url. Both are read and encoded on the caller's thread; the request runs on a new thread
 * and its answer is ignored. With no saved account "guest" is sent.
 */
package com.gartetor.push;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.gartetor.WebInterfaces;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.util.JsonParser;

public class PushProxy {

	private static final PushProxy instance = new PushProxy();

	public static PushProxy getInstance() {
		return instance;
	}

	/** Registers this device and the signed-in user with the push server, in the background. */
	public void addClient(Context context) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String url = String.format(WebInterfaces.PUSH_REGISTER_URL, Uri.encode(SaveLoginInfo.getUsername(context)), Uri.encode(device));
		new Thread() {
			@Override
			public void run() {
				JsonParser.getJson(url);
			}
		}.start();
	}
}
