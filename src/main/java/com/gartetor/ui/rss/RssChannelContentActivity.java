/*
 * An activity that adds nothing to Activity's inherited behaviour.
 */
package com.gartetor.ui.rss;

import android.app.Activity;

public class RssChannelContentActivity extends Activity {
}
