package com.gartetor.yichangshitu;

import android.app.AlertDialog;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.school.SaveLoginInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric with the server stand-in, as a user opens it, and prints what the
 * home screen shows. -Daccount=NAME:PASSWORD first remembers that account (offline), as a past
 * sign-in leaves it. Run: mvn -q test -Dtest=StartApp [-Daccount=reader:secret]
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		ApplicationConfig.isUpdateVersion = true;
		String account = System.getProperty("account", "");
		if (account.contains(":")) {
			String[] parts = account.split(":", 2);
			SaveLoginInfo.save(app, parts[0], parts[1], -1, -1, SaveLoginInfo.LOGIN_OFFLINE);
		}
		launch();
		for (int i = 0; i < 5; i++) {
			settle();
		}
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.tvTitle)).getText());
		for (int i = 0; i < grid().getChildCount(); i++) {
			System.out.println("tile " + (i + 1) + ": " + tileText(i));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle()
				+ " - " + ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
