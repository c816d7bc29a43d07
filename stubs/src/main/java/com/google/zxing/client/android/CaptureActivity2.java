// Stand-in for the camera barcode scanner, which can't be had here. With no camera it returns at
// once asking for manual entry (inputIsbn), as the scanner's manual-input choice does.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("inputIsbn", true));
		finish();
	}
}
