/*
 * A bound service whose binder syncs the signed-in user's subscription list with the cloud.
 * updateSubscription fetches on a worker thread and compares site id sets with the stored rows,
 * then on the main thread either stores the cloud list or asks listeners to settle a conflict;
 * list and version wait in the binder until then. Storing replaces the user's rows and the saved
 * version, then listeners hear onUpdateDone.
 */
package com.gartetor.logic;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gartetor.WebInterfaces;
import com.gartetor.dao.RssSharedData;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.util.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Keeps the user's subscriptions in step with the cloud's copy; listeners are called on the main thread. */
public class RssCloudService extends Service {

	public static final String ACTION = "com.gartetor.logic.RssCloudService";

	/**
	 * onBind returns this one binder, so every bound client shares its listeners and pending list.
	 */
	private final RssCloudBinder binder = new RssCloudBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public interface RssCloudListener {

		/** The stored list differs from the cloud's: settle it with updateSubscriptionConfict. */
		void onUpdateSubscriptonConflict();

		/** The cloud's list has been stored. */
		void onUpdateDone();
	}

	public class RssCloudBinder extends Binder {

		private final List<RssCloudListener> listeners = new ArrayList<RssCloudListener>();
		private final Handler handler = new Handler(Looper.getMainLooper());
		/**
		 * The last fetched list waiting to be stored; null after storing.
		 */
		private List<RssCollectionsInfo> cloudList;
		private long cloudVersion;

		public void addRssCloudListener(RssCloudListener listener) {
			listeners.add(listener);
		}

		public void removeRssClouListener(RssCloudListener listener) {
			listeners.remove(listener);
		}

		/**
		 * Fetches the user's list and its version in the background. When the stored list holds other
		 * sites the listeners get a conflict; otherwise the cloud's list is stored.
		 */
		public void updateSubscription() {
			// Read on the calling thread, so the fetch uses the account current when it was asked
			// for.
			final int schoolId = SaveLoginInfo.getSchoolId(RssCloudService.this);
			final String username = SaveLoginInfo.getUsername(RssCloudService.this);
			new Thread() {
				@Override
				public void run() {
					final JSONObject json = JsonParser.getJson(String.format(WebInterfaces.CLOUD_LIST_URL, schoolId, Uri.encode(username)));
					// A failed request ends here: no listener is called and nothing is stored.
					if (json == null) {
						return;
					}
					final List<RssCollectionsInfo> list = JsonParser.getCollections(json.optJSONArray("list"));
					// Sets ignore order and duplicates: cloud [a, b] against stored [b, a] is no
					// conflict, while an empty stored list against cloud [a] is one.
					final boolean conflict = !siteIds(list).equals(siteIds(SqliteCollectionsDao.getInstance(RssCloudService.this).query(schoolId, username)));
					// The results are applied and the listeners called on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							cloudList = list;
							cloudVersion = json.optLong("version");
							if (!conflict) {
								storeCloudList();
								return;
							}
							for (RssCloudListener listener : listeners) {
								listener.onUpdateSubscriptonConflict();
							}
						}
					});
				}
			}.start();
		}

		/** Settles a conflict: keepLocal false stores the cloud's list, true keeps the stored one. */
		public void updateSubscriptionConfict(boolean keepLocal) {
			// With keepLocal true the pending list stays held, so a later call with false still
			// stores it until the next fetch overwrites it. After a store this does nothing.
			if (!keepLocal && cloudList != null) {
				storeCloudList();
			}
		}

		/** Deletes a site from the user's cloud list, in the background. */
		public void deleteSubscription(String siteId, int resourceType) {
			final String url = String.format(WebInterfaces.CLOUD_DELETE_URL, SaveLoginInfo.getSchoolId(RssCloudService.this),
				Uri.encode(SaveLoginInfo.getUsername(RssCloudService.this)), Uri.encode(siteId), resourceType);
			new Thread() {
				@Override
				public void run() {
					// The answer is not read, and the stored rows are left as they are.
					JsonParser.getJson(url);
				}
			}.start();
		}

		private void storeCloudList() {
			SqliteCollectionsDao.getInstance(RssCloudService.this).replace(cloudList,
				SaveLoginInfo.getSchoolId(RssCloudService.this), SaveLoginInfo.getUsername(RssCloudService.this));
			RssSharedData.saveSubscriptionVersionCode(RssCloudService.this, cloudVersion);
			// Cleared so a later updateSubscriptionConfict(false) can't store the same list twice.
			cloudList = null;
			for (RssCloudListener listener : listeners) {
				listener.onUpdateDone();
			}
		}
	}

	private static Set<String> siteIds(List<RssCollectionsInfo> list) {
		Set<String> ids = new HashSet<String>();
		for (RssCollectionsInfo row : list) {
			ids.add(row.getSiteId());
		}
		return ids;
	}
}
