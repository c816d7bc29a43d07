/*
 * The library search tile opens this activity, which adds nothing to Activity.
 */
package com.gartetor.yichangshitu.ui;

import android.app.Activity;

public class WebAppViewerZSActivity extends Activity {
}
