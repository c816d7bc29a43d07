/*
 * Checks which screen each tile opens: built-in tiles by site id, the rest by resource type. It
 * also checks how the add tile and the add button ask for the content center, and how a tile that
 * needs login first goes through LoginActivity.
 */
package com.gartetor.yichangshitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.LoginActivity;
import com.gartetor.ui.MyNewspapers;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.yichangshitu.ui.ShakeActivity;
import com.gartetor.yichangshitu.ui.WebAppViewerZSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OpenTileTest extends AppTestBase {

	@Test
	public void tilesOpenTheScreensTheirSiteAndTypeName() throws Exception {
		// Type 10 rows are web apps and type 1 is an RSS channel. guanchangchaxun has type 10 but
		// an empty url.
		store(-1, "guest", row("baozhi", 0, 0, ""), row("shake", 0, 0, ""), row("webapp", 10, 0, "http://localhost/app"),
			row("rss_news", 1, 0, "http://localhost/rss"), row("guanchangchaxun", 10, 0, ""));
		launch();
		waitForTiles("baozhi", "shake", "webapp", "rss_news", "guanchangchaxun", "+");
		// Type 0 rows open by site id: baozhi opens MyNewspapers and shake opens ShakeActivity.
		assertEquals(MyNewspapers.class.getName(), open(0).getComponent().getClassName());
		assertEquals(ShakeActivity.class.getName(), open(1).getComponent().getClassName());
		Intent web = open(2);
		assertEquals(WebAppViewerActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getSerializableExtra("webViewerParams") instanceof WebViewerParams);
		Intent rss = open(3);
		assertEquals(RssChannelContentActivity.class.getName(), rss.getComponent().getClassName());
		assertEquals("rss_news", ((RssChannelInfo) rss.getSerializableExtra("channelInfo")).getUuid());
		// library search without its url still opens, with a warning
		assertEquals(WebAppViewerZSActivity.class.getName(), open(4).getComponent().getClassName());
		assertEquals("馆藏查询链接获取失败，请重新登录或联系客服人员", ShadowToast.getTextOfLatestToast());

		// "+" and the add button ask for the content center
		open(5);
		activity.findViewById(R.id.ibtnAdd).performClick();
		// This counts every broadcast since launch, so the add tile and the add button together
		// must give exactly two.
		int asked = 0;
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			asked += "action_br_forward_ContentCenterResourceFragment".equals(broadcast.getAction()) ? 1 : 0;
		}
		assertEquals(2, asked);
	}

	@Test
	public void needLoginTileWaitsForSignInThenOpensAtOnce() throws Exception {
		// The row has needLogin set to 1, and no account is signed in.
		store(-1, "guest", row("webapp", 10, 1, "http://localhost/app"));
		launch();
		waitForTiles("webapp", "+");
		assertEquals(LoginActivity.class.getName(), open(0).getComponent().getClassName());
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// 992 is the login request code, the same one that MainActivity's result forwarding
		// receives.
		assertEquals(992, request.requestCode);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		// A cancelled sign-in opens nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		open(0);
		request = shadowOf(activity).getNextStartedActivityForResult();
		// Builds the real login screen from the requested intent and signs in against the local
		// server. The first try uses a wrong password, which leaves the screen open.
		Activity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText("reader");
		((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.etPassword)).setText("secret");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		// The login screen's own result code is handed back, and then the waiting tile opens
		// without another tap.
		shadowOf(activity).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
		assertEquals(WebAppViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// signed in now: opens at once, its url marked as opened from the app
		assertEquals(WebAppViewerActivity.class.getName(), open(0).getComponent().getClassName());
		// The item's url itself now carries the ycapp parameter.
		assertEquals("http://localhost/app?ycapp=localhost:8765", ((RssChannelInfo) grid().getAdapter().getItem(0)).getUrl());
	}
}
