/*
 * Subclasses AlertDialog.Builder without adding anything, so it builds dialogs exactly as the base
 * builder does.
 */
package com.gartetor.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The app's two-button message dialog. */
public class CustomerDialog extends AlertDialog.Builder {

	public CustomerDialog(Context context) {
		super(context);
	}
}
