/*
 * Writes the bookstore username and password into the "opds_login_info" preferences; commit
 * finishes the write before the method returns.
 */
package com.gartetor.bookstore.util;

import android.content.Context;

public class SaveOpdsLoginInfo {

	/** The bookstore ("shucang") account; empty values clear it. */
	public static void saveOpdsShucangLoginInfo(Context context, String username, String password) {
		context.getSharedPreferences("opds_login_info", Context.MODE_PRIVATE).edit()
			.putString("shucangUsername", username).putString("shucangPassword", password).commit();
	}
}
