/*
 * Runs the app against the local server. The areas covered are update offers and version
 * comparison, syncing the tile list with the cloud, signing in a remembered account, and turning a
 * school's web apps into tiles. Tests change the server's JSON before launch to vary its answers.
 */
package com.gartetor.yichangshitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.provider.Settings;

import com.gartetor.ApplicationConfig;
import com.gartetor.dao.RssSharedData;
import com.gartetor.school.LoginHelper;
import com.gartetor.school.SaveLoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

public class ServerTest extends AppTestBase {

	/**
	 * The tiles expected once reader's cloud list is in place.
	 */
	private static final String[] CLOUD_TILES = {"huodonggonggao", "guanchangchaxun", "tushu", "rss_news", "+"};

	@Test
	public void newerVersionOffersUpdateAndIgnoreIsRemembered() throws Exception {
		ApplicationConfig.isUpdateVersion = true;
		launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("修复了已知问题"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Uri.parse("http://localhost:8765/download/yichangshitu.apk"), shadowOf(activity).getNextStartedActivity().getData());
		// Neutral means ignore: it stores the offered version name, and a relaunch offering the
		// same version shows no dialog.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("2.2.0", RssSharedData.getIgnoreVersionName(app));
		assertNull(updateDialogFor("2.2.0"));
	}

	@Test
	public void updateRules() throws Exception {
		ApplicationConfig.isUpdateVersion = true;
		// the app is 2.1.1: fields compare as numbers from the left, then the longer wins
		assertNull(updateDialogFor("2.1"));
		assertNull(updateDialogFor("2.1.1"));
		// 0 is below 1 in the second field, so 2.0.10 is older despite its 10.
		assertNull(updateDialogFor("2.0.10"));
		// The prefix is equal and the server version is longer, so an update is offered.
		updateDialogFor("2.1.1.1");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		server.getJSONObject("updates").remove("com.gartetor.yichangshitu");
		// With no entry for the package, no dialog appears, and the null version is never set.
		assertNull(updateDialogFor(null));
	}

	private AlertDialog updateDialogFor(String serverVersion) throws Exception {
		// Clears earlier dialogs so that a null result means this launch showed none.
		ShadowAlertDialog.reset();
		JSONObject update = server.getJSONObject("updates").optJSONObject("com.gartetor.yichangshitu");
		if (update != null) {
			update.put("verName", serverVersion);
		}
		launch();
		// Waits a fixed time because a check that offers nothing leaves nothing to wait for.
		settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void cloudListSettlesDifferingLocalListAndTakesDeletes() throws Exception {
		// Signs in online at school 2516 with a local list, just shake, that differs from the
		// tiles the cloud brings.
		SaveLoginInfo.save(app, "reader", "secret", 2516, 7, SaveLoginInfo.LOGIN_ONLINE);
		store(2516, "reader", "shake");
		launch();
		// A stored version of 3 means the cloud list has been taken.
		waitFor(() -> RssSharedData.getSubscriptionVersionCode(app) == 3);
		// the web apps' reload may hold off the cloud's; coming back to the screen shows what is stored
		controller.pause().resume();
		waitForTiles(CLOUD_TILES);
		grid().getChildAt(0).performLongClick();
		idle();
		// Deleting rss_news, the fourth tile, sends the change up: the cloud list drops to three
		// entries and its version rises to 4.
		deleteButton(3).performClick();
		JSONObject cloud = server.getJSONObject("cloud").getJSONObject("2516/reader");
		waitFor(() -> cloud.getJSONArray("list").length() == 3);
		assertEquals(4, cloud.getInt("version"));
	}

	@Test
	public void rememberedAccountSignsInOnStart() throws Exception {
		// The device id keys the push registration checked below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// Credentials are saved but the mode is offline with no school, so starting should sign in
		// and take on the account's school.
		SaveLoginInfo.save(app, "reader", "secret", -1, -1, SaveLoginInfo.LOGIN_OFFLINE);
		launch();
		waitForTiles(CLOUD_TILES);
		assertEquals("示例市图书馆", title());
		assertEquals(SaveLoginInfo.LOGIN_ONLINE, SaveLoginInfo.getMode(app));
		waitFor(() -> "reader".equals(server.getJSONObject("push").optString("device-1")));
	}

	@Test
	public void wrongRememberedPasswordStaysOffline() throws Exception {
		SaveLoginInfo.save(app, "reader", "wrong", -1, -1, SaveLoginInfo.LOGIN_OFFLINE);
		launch();
		settle();
		assertEquals(SaveLoginInfo.LOGIN_OFFLINE, SaveLoginInfo.getMode(app));
		assertEquals(app.getString(R.string.app_title), title());
		assertEquals(0, server.getJSONObject("push").length());
	}

	@Test
	public void schoolWebAppsBecomeTiles() throws Exception {
		SaveLoginInfo.save(app, "guest", "", 2516, 7, SaveLoginInfo.LOGIN_OFFLINE);
		launch();
		waitForTiles("huodonggonggao", "guanchangchaxun", "+");
		// Destroying the screen must leave no listener registered with LoginHelper, which is read
		// through reflection.
		controller.pause().stop().destroy();
		Field listeners = LoginHelper.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertTrue(((List<?>) listeners.get(LoginHelper.getInstance())).isEmpty());
	}
}
