/*
 * Callbacks before a background task, for each progress item, and at its end.
 */
package com.gartetor.task;

public interface AsyncTaskListener {

	void onPreExecute();

	void onUpdateProgress(Object obj);

	void onPostExecute(Object obj);
}
