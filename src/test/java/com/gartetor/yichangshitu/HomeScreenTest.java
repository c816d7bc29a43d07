/*
 * Drives the home screen from stored data: the title and tiles for each school and user, edit mode
 * and deletion, reloading on resume, what leaving the screen saves and clears, and the tile
 * ordering rules. Rows are seeded straight into the collections database, and login state is set
 * through SaveLoginInfo before launch or resume.
 */
package com.gartetor.yichangshitu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chaoxing.upload.service.UploadService;
import com.gartetor.bookstore.util.SaveOpdsLoginInfo;
import com.gartetor.dao.RssSharedData;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.SchoolInfo;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeScreenTest extends AppTestBase {

	@Test
	public void homeShowsSchoolTitleAndStoredTilesThenAdd() throws Exception {
		SaveLoginInfo.save(app, "guest", "", 42, 1, SaveLoginInfo.LOGIN_OFFLINE);
		SqliteSchoolsDao.getInstance(app).save(new SchoolInfo(42, "第一中学"));
		store(42, "guest", "shake", "baozhi", "rss_news");
		// A row under another user of the same school must not appear among the tiles.
		store(42, "someone", "tushu");
		launch();
		waitForTiles("shake", "baozhi", "rss_news", "+");
		assertEquals("第一中学", title());
		// Tiles are laid out three to a row.
		assertEquals(3, grid().getNumColumns());
		assertEquals("name of baozhi", tileText(1));
		assertEquals("+", tileText(3));
	}

	@Test
	public void homeWithoutSchoolShowsAppTitleAndHomeButtonFinishes() throws Exception {
		launch();
		assertEquals(app.getString(R.string.app_title), title());
		activity.findViewById(R.id.btnHome).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editModeDeletesTilesAndEndsByFinishOrBack() throws Exception {
		// With no saved login, the rows stored under school -1 and user guest are the ones shown.
		store(-1, "guest", "shake", "baozhi", "rss_news");
		// A cover file for baozhi lets the test check that deleting the tile also removes the
		// file.
		File cover = new File(ResourcePathGenerator.getLocalImagePathById("baozhi"));
		cover.getParentFile().mkdirs();
		assertTrue(cover.createNewFile());
		launch();
		waitForTiles("shake", "baozhi", "rss_news", "+");
		View bar = activity.findViewById(R.id.rlStatusBar);
		// A long press on any tile turns on edit mode, which also shows the status bar holding the
		// finish button.
		grid().getChildAt(0).performLongClick();
		waitFor(() -> deleteButton(0).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Position 3 is the add tile, which never gets a delete button.
		assertEquals(View.GONE, deleteButton(3).getVisibility());

		deleteButton(1).performClick();
		// One delete updates the grid, the stored rows and the cover file, and it sends a
		// broadcast; each is checked in turn below.
		waitForTiles("shake", "rss_news", "+");
		assertEquals(asList("shake", "rss_news"), stored(-1, "guest"));
		assertFalse(cover.exists());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("action_br_remove_static_fragment", broadcasts.get(broadcasts.size() - 1).getAction());

		activity.findViewById(R.id.btnFinish).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		waitFor(() -> deleteButton(0).getVisibility() == View.GONE);

		grid().getChildAt(0).performLongClick();
		// In edit mode, back only leaves edit mode and keeps the activity open.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, bar.getVisibility());
		waitFor(() -> deleteButton(0).getVisibility() == View.GONE);
	}

	@Test
	public void resumeReloadsOnNewVersionAndMovesGuestRowsToNewSchool() throws Exception {
		store(-1, "guest", "shake");
		launch();
		waitForTiles("shake", "+");
		// This row is added after launch, so it does not show until the stored subscription
		// version changes and the screen resumes.
		store(-1, "guest", "baozhi");
		RssSharedData.saveSubscriptionVersionCode(app, 5);
		controller.pause().resume();
		waitForTiles("shake", "baozhi", "+");

		SaveLoginInfo.save(app, "guest", "", 42, 1, SaveLoginInfo.LOGIN_OFFLINE);
		SqliteSchoolsDao.getInstance(app).save(new SchoolInfo(42, "第一中学"));
		// Guest now has a school saved, so resuming moves the rows stored under -1 to school 42
		// and shows that school's name.
		controller.pause().resume();
		assertEquals(asList("shake", "baozhi"), stored(42, "guest"));
		waitForTiles("shake", "baozhi", "+");
		assertEquals("第一中学", title());
	}

	@Test
	public void leavingSavesTileOrderAndClearsBookstoreLogin() throws Exception {
		store(-1, "guest", "a", "b", "c", "d", "e", "f", "tushu");
		SaveOpdsLoginInfo.saveOpdsShucangLoginInfo(app, "reader", "secret");
		launch();
		// With more than five tiles, tushu and f trade places, which puts tushu sixth.
		waitForTiles("a", "b", "c", "d", "e", "tushu", "f", "+");
		// Leaving the screen writes the shown order back, clears the bookstore login and stops
		// UploadService.
		controller.pause().stop().destroy();
		assertEquals(asList("a", "b", "c", "d", "e", "tushu", "f"), stored(-1, "guest"));
		assertEquals("", app.getSharedPreferences("opds_login_info", Context.MODE_PRIVATE).getString("shucangUsername", null));
		assertEquals(UploadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void tileOrderRules() throws Exception {
		launch();
		// five tiles or fewer stay as stored
		assertEquals(asList("a", "b", "c", "d", "ssj", "+"), order(-1, "a", "b", "c", "d", "ssj"));
		// With six tiles, ssj and the first tile swap places.
		assertEquals(asList("ssj", "b", "c", "d", "e", "a", "+"), order(-1, "a", "b", "c", "d", "e", "ssj"));
		// Under school -1, yichangyoushengtushu stays where it was stored.
		assertEquals(asList("a", "b", "c", "d", "e", "f", "yichangyoushengtushu", "+"), order(-1, "a", "b", "c", "d", "e", "f", "yichangyoushengtushu"));
		// school 2516 has slots of its own; a slot past the end (shipin, 11) leaves the tile in place
		assertEquals(asList("a", "yichangyoushengtushu", "c", "d", "e", "tushu", "b", "shipin", "+"),
			order(2516, "a", "b", "c", "d", "e", "tushu", "yichangyoushengtushu", "shipin"));
	}

	/**
	 * Stores guest's login with the given school, then calls the home fragment's load callbacks
	 * directly. The order is pre-execute, one progress call per row, then post-execute with null,
	 * and the resulting tiles are returned.
	 */
	private List<String> order(int schoolId, String... siteIds) {
		SaveLoginInfo.save(app, "guest", "", schoolId, -1, SaveLoginInfo.LOGIN_OFFLINE);
		home.onPreExecute();
		for (String siteId : siteIds) {
			home.onUpdateProgress(row(siteId, 0, 0, ""));
		}
		home.onPostExecute(null);
		return tiles();
	}

	private List<String> stored(int schoolId, String username) {
		List<String> ids = new ArrayList<>();
		for (RssCollectionsInfo row : SqliteCollectionsDao.getInstance(app).query(schoolId, username)) {
			ids.add(row.getSiteId());
		}
		return ids;
	}
}
