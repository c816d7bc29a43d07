/*
 * Keeps the activity passed in at construction; the reference can't be changed afterwards.
 */
package com.gartetor.ui;

import android.app.Activity;

/** The scholarship module's actions, run from the home screen's activity. */
public class ScholarshipActionCallbackImpl {

	private final Activity activity;

	public ScholarshipActionCallbackImpl(Activity activity) {
		this.activity = activity;
	}
}
