/*
 * An activity that adds nothing to Activity's inherited behaviour.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;

public class ResourceChannelActivity extends Activity {
}
