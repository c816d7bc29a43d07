/*
 * An activity that keeps Activity's inherited behaviour unchanged.
 */
package com.gartetor.ui;

import android.app.Activity;

public class MyVideos extends Activity {
}
