/*
 * The shake tile opens this activity, which adds nothing to Activity.
 */
package com.gartetor.yichangshitu.ui;

import android.app.Activity;

public class ShakeActivity extends Activity {
}
