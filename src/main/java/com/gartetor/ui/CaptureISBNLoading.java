/*
 * An activity declaring no behaviour beyond what Activity provides.
 */
package com.gartetor.ui;

import android.app.Activity;

public class CaptureISBNLoading extends Activity {
}
