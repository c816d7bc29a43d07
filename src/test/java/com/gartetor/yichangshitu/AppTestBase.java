/*
 * Base class for app tests under Robolectric. Before each test it clears singleton instances,
 * starts a local server on the port of the app's base url, and turns off the update check. launch
 * binds the two services to real instances, builds MainActivity through setup, and waits until the
 * home grid has an adapter. The helpers then read tiles, click them and seed the collections
 * database, so launch must come before any helper that reads activity or home.
 */
package com.gartetor.yichangshitu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.logic.RssCloudService;
import com.gartetor.school.LoginHelper;
import com.gartetor.school.LoginService;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.yichangshitu.ui.MainActivity;
import com.gartetor.yichangshitu.ui.SubscriptionFragment2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the app as its launcher does, with the real services bound and the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;
	/**
	 * Holds the local server's state. Tests edit it to change what the app will be served, and
	 * read it to see what the app sent.
	 */
	protected JSONObject server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected SubscriptionFragment2 home;

	@Before
	public void resetApp() throws Exception {
		// singletons outlive a test's application
		for (Class<?> c : Arrays.asList(SqliteCollectionsDao.class, SqliteSchoolsDao.class, LoginHelper.class)) {
			// Each listed class must declare a static field named instance; otherwise
			// getDeclaredField throws and the test fails before it starts.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		server = StubServer.start(URI.create(WebInterfaces.BASE_URL).getPort());
		// This is off by default so no update dialog appears; update tests turn it back on before
		// launch.
		ApplicationConfig.isUpdateVersion = false;
		// local loads end before a server answer can arrive, as on a device
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected void launch(Intent intent) throws Exception {
		for (Class<? extends Service> service : Arrays.asList(RssCloudService.class, LoginService.class)) {
			// Robolectric does not run services on bindService. Registering the binder from a
			// created instance lets the app's bind calls reach working services.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service),
				Robolectric.buildService(service).create().get().onBind(null));
		}
		// setup drives create, start, post-create, resume and visible, so the fragment's views
		// exist afterwards.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		home = (SubscriptionFragment2) activity.getSupportFragmentManager().findFragmentByTag("home");
		// The grid gets its adapter later, so any helper that reads tiles would see nothing before
		// this point.
		waitFor(() -> grid().getAdapter() != null);
	}

	protected void launch() throws Exception {
		launch(new Intent(app, MainActivity.class));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times, 10 ms apart, which is about five seconds plus main-looper time.
		// The condition is checked once more after the loop, so success on the last step still
		// passes.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		if (!condition.call()) {
			fail("condition not met in time");
		}
	}

	/** Lets background work that shows no sign of its end run out. */
	protected void settle() throws Exception {
		// Runs thirty rounds of a 10 ms sleep and a looper idle, roughly 300 ms in all.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	protected GridView grid() {
		return activity.findViewById(R.id.dgvSubscription);
	}

	/** The site ids of the tiles, "+" for the add tile. */
	protected List<String> tiles() {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid().getAdapter().getCount(); i++) {
			RssChannelInfo item = (RssChannelInfo) grid().getAdapter().getItem(i);
			ids.add(item == null ? "+" : item.getUuid());
		}
		return ids;
	}

	protected void waitForTiles(String... ids) throws Exception {
		waitFor(() -> tiles().equals(Arrays.asList(ids)));
	}

	protected String tileText(int position) {
		// getChildAt counts visible children, so position equals child index only while the grid
		// shows its first row at the top.
		return ((TextView) grid().getChildAt(position).findViewById(R.id.tvName)).getText().toString();
	}

	protected View deleteButton(int position) {
		return grid().getChildAt(position).findViewById(R.id.btnDelete);
	}

	protected String title() {
		return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** Taps a tile and returns the screen that opened last. */
	protected Intent open(int position) {
		grid().getChildAt(position).performClick();
		// Pops the next started intent, which is null when the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static RssCollectionsInfo row(String siteId, int resourceType, int needLogin, String url) {
		// The display name is "name of " plus the site id, so tests can assert it. The last
		// constructor argument is always 0.
		return new RssCollectionsInfo(siteId, "name of " + siteId, url, resourceType, needLogin, 0);
	}

	protected void store(int schoolId, String username, RssCollectionsInfo... rows) {
		SqliteCollectionsDao.getInstance(app).save(Arrays.asList(rows), schoolId, username);
	}

	/**
	 * Saves once per site id, in the given order, each as a type 0 row that needs no login and has
	 * an empty url.
	 */
	protected void store(int schoolId, String username, String... siteIds) {
		for (String siteId : siteIds) {
			store(schoolId, username, row(siteId, 0, 0, ""));
		}
	}
}
