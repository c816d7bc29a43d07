/*
 * An activity that adds nothing to Activity's inherited behaviour.
 */
package com.gartetor.ui;

import android.app.Activity;

public class OpenCourseActivity extends Activity {
}
