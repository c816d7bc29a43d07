package com.gartetor.yichangshitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.SchoolInfo;

import org.junit.Test;

public class HomeScreenTest extends AppTestBase {

	@Test
	public void homeShowsSchoolTitleAndStoredTilesThenAdd() throws Exception {
		SaveLoginInfo.save(app, "guest", "", 42, 1, SaveLoginInfo.LOGIN_OFFLINE);
		SqliteSchoolsDao.getInstance(app).save(new SchoolInfo(42, "第一中学"));
		store(42, "guest", "shake", "baozhi", "rss_news");
		store(42, "someone", "tushu");
		launch();
		waitForTiles("shake", "baozhi", "rss_news", "+");
		assertEquals("第一中学", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(3, ((GridView) grid()).getNumColumns());
		assertEquals("name of baozhi", tileText(1));
		assertEquals("+", tileText(3));
	}

	@Test
	public void homeWithoutSchoolShowsAppTitle() throws Exception {
		launch();
		waitForTiles("+");
		assertEquals(app.getString(R.string.app_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void homeButtonFinishes() throws Exception {
		launch();
		activity.findViewById(R.id.btnHome).performClick();
		assertTrue(activity.isFinishing());
	}
}
