/*
 * Saves the account given in the account property through SaveLoginInfo, launches the app, sleeps
 * a second and calls settle, then prints the home screen's title, each grid tile's text and, if an
 * alert dialog was shown, its message.
 */
package com.gartetor.yichangshitu;

import static org.robolectric.Shadows.shadowOf;

import com.gartetor.ApplicationConfig;
import com.gartetor.school.SaveLoginInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app with the server stand-in and prints what the home screen shows. -Daccount=NAME:PASSWORD
 * first remembers that account, as a past sign-in leaves it. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		ApplicationConfig.isUpdateVersion = true;
		// With the property unset, the split gives a single empty string, so nothing is saved; the
		// limit of 2 keeps any further colons inside the password.
		String[] account = System.getProperty("account", "").split(":", 2);
		if (account.length == 2) {
			SaveLoginInfo.save(app, account[0], account[1], -1, -1, SaveLoginInfo.LOGIN_OFFLINE);
		}
		launch();
		Thread.sleep(1000);
		settle();
		System.out.println("title: " + title());
		for (int i = 0; i < grid().getChildCount(); i++) {
			System.out.println("tile: " + tileText(i));
		}
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}
}
