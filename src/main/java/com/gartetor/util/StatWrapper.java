/*
 * Records usage events as info log lines under the class's simple name, with one fixed message per
 * event and the site id appended when an app is opened.
 */
package com.gartetor.util;

import android.content.Context;

/** Usage events. There is no analytics service here, so they go to the log. */
public class StatWrapper {

	/**
	 * Resolves to "StatWrapper".
	 */
	private static final String TAG = StatWrapper.class.getSimpleName();

	public static void onOpenApp(Context context, String siteId) {
		L.i(TAG, "open app " + siteId);
	}

	public static void onUseSubscribe(Context context) {
		L.i(TAG, "use subscription");
	}

	public static void onScanBarcode(Context context) {
		L.i(TAG, "scan barcode");
	}

	public static void onScanBarcodeManual(Context context) {
		L.i(TAG, "scan barcode manually");
	}

	public static void onAppUpdate(Context context) {
		L.i(TAG, "app update");
	}
}
