/*
 * An AsyncTask that queries the rows of the saved school and user off the main thread, passes each
 * row to the listener through publishProgress, then hands over the whole list. Both setters must
 * be called before execute, or the first callback meets a null.
 */
package com.gartetor.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.task.AsyncTaskListener;

import java.util.List;

/** Reads the current school's and user's rows in the background and hands each on, then the list. */
public class SubscribedChannelsLoadTask extends AsyncTask<String, Object, Object> {

	private final Context context;
	private AsyncTaskListener asyncTaskListener;
	private SqliteCollectionsDao collectionsDao;
	private boolean finished;

	public SubscribedChannelsLoadTask(Context context) {
		this.context = context;
	}

	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	public void setCollectionsDao(SqliteCollectionsDao collectionsDao) {
		this.collectionsDao = collectionsDao;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	protected void onPreExecute() {
		asyncTaskListener.onPreExecute();
	}

	@Override
	protected Object doInBackground(String... params) {
		List<RssCollectionsInfo> rows = collectionsDao.query(SaveLoginInfo.getSchoolId(context), SaveLoginInfo.getUsername(context));
		for (RssCollectionsInfo row : rows) {
			// Each row reaches onUpdateProgress on the main thread as values[0].
			publishProgress(row);
		}
		return rows;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		asyncTaskListener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Set before the listener runs, so the listener already sees isFinished true; a cancelled
		// task skips onPostExecute and stays false.
		finished = true;
		asyncTaskListener.onPostExecute(result);
	}
}
