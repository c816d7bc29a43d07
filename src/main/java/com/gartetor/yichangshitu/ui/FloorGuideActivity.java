/*
 * Declares an activity that adds no behavior to Activity.
 */
package com.gartetor.yichangshitu.ui;

import android.app.Activity;

public class FloorGuideActivity extends Activity {
}
