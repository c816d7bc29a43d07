/*
 * A lazily created, lock-guarded single instance holding one callback; each set replaces the
 * previous one.
 */
package com.gartetor.scholarship;

import com.gartetor.ui.ScholarshipActionCallbackImpl;

public class ScholarshipManager {

	private static ScholarshipManager instance;

	private ScholarshipActionCallbackImpl scholarshipActionCallback;

	public static synchronized ScholarshipManager getInstance() {
		if (instance == null) {
			instance = new ScholarshipManager();
		}
		return instance;
	}

	public void setScholarshipActionCallback(ScholarshipActionCallbackImpl scholarshipActionCallback) {
		this.scholarshipActionCallback = scholarshipActionCallback;
	}
}
