/*
 * Covers the scanner button and what each scan result opens. The cases are manual ISBN entry when
 * no camera result comes back, urls, unknown text, borrow-machine codes, ISBNs that wait for
 * sign-in, and an ISBN passed in the launch intent. Scan results are injected as request 991 with
 * a CaptureIsbn extra.
 */
package com.gartetor.yichangshitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chaoxing.bookshelf.BookShelf;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.yichangshitu.ui.MainActivity;
import com.google.zxing.client.android.CaptureActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends AppTestBase {

	/**
	 * Thirteen digits starting with 978, which is the ISBN-13 form.
	 */
	private static final String ISBN = "9787111213826";

	@Test
	public void scannerWithoutCameraOpensManualEntry() throws Exception {
		launch();
		View panel = activity.findViewById(R.id.manualInputIsbn);
		EditText etIsbn = activity.findViewById(R.id.etISBN);
		scanByHand();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Searching with an empty field only shows a toast and keeps the panel open.
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入ISBN号", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, panel.getVisibility());
		etIsbn.setText(ISBN);
		// The keyboard's search action works like the search button.
		etIsbn.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A valid entry starts the loading screen with the ISBN and hides the panel.
		assertEquals(ISBN, loading(shadowOf(activity).getNextStartedActivity()));
		assertEquals(View.GONE, panel.getVisibility());

		scanByHand();
		activity.findViewById(R.id.btnCancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		scanByHand();
		// Back closes an open panel instead of finishing the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(activity.isFinishing());
	}

	/** Taps the scanner button and hands its request to the scanner stand-in, which asks for manual entry. */
	private void scanByHand() {
		activity.findViewById(R.id.ibtnScanner).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(991, request.requestCode);
		Activity scanner = Robolectric.buildActivity(CaptureActivity2.class, request.intent).setup().get();
		shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void scanResultsOpenByKind() throws Exception {
		launch();
		scanned("http://localhost/book/1");
		// A url opens through an intent whose data is that url.
		assertEquals(Uri.parse("http://localhost/book/1"), shadowOf(activity).getNextStartedActivity().getData());
		scanned("hello");
		assertEquals(app.getString(R.string.scan_result_cannot_process), ShadowToast.getTextOfLatestToast());

		// A BORROWMACHINE code starts a loading request with code 993, and its result code 1
		// brings up a dialog.
		scanned("BORROWMACHINE:42");
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(993, request.requestCode);
		shadowOf(activity).receiveResult(request.intent, 1, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Negative opens the bookshelf and positive scans again with 991. idle runs the main
		// looper so each click's effects land.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(BookShelf.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(991, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		// an ISBN waits for sign-in
		scanned(ISBN);
		request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(992, request.requestCode);
		// Signing in lets the waiting ISBN go on to the loading screen.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(ISBN, loading(shadowOf(activity).getNextStartedActivity()));
	}

	private void scanned(String text) {
		// Fakes the scanner by calling onActivityResult directly, so no scanner activity is
		// started.
		shadowOf(activity).callOnActivityResult(991, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", text));
	}

	@Test
	public void appStartedWithIsbnOpensIt() throws Exception {
		// An ISBN in the launch intent is loaded without any scan.
		launch(new Intent(app, MainActivity.class).putExtra("CaptureIsbn", ISBN));
		assertEquals(ISBN, loading(shadowOf(activity).getNextStartedActivity()));
	}

	private static String loading(Intent intent) {
		// Fails unless the intent targets CaptureISBNLoading, then returns the ISBN the intent
		// carries.
		assertEquals(CaptureISBNLoading.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("CaptureIsbn");
	}
}
