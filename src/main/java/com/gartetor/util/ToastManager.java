/*
 * Shows short toasts from plain text or from a string resource, which is first resolved through
 * the given context.
 */
package com.gartetor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

	public static void showTextToast(Context context, int resId) {
		showTextToast(context, context.getString(resId));
	}

	public static void showTextToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
