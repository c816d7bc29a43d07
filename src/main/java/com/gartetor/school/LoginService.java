/*
 * A bound service whose binder decides whether a screen must sign in first and can sign in again
 * with the remembered account. The first check looks only at the saved mode; the second looks only
 * at the saved password and reports progress to its listeners on the main thread.
 */
package com.gartetor.school;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginService extends Service {

	public static final String ACTION = "com.gartetor.school.LoginService";

	private final LoginServiceBinder binder = new LoginServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LoginServiceBinder extends Binder {

		private final List<LoginStateListener> listeners = new ArrayList<LoginStateListener>();
		private final Handler handler = new Handler(Looper.getMainLooper());

		public void addLogoinStateListener(LoginStateListener listener) {
			listeners.add(listener);
		}

		public void removeLoginStateListener(LoginStateListener listener) {
			listeners.remove(listener);
		}

		/** Not signed in: opens the login screen for requestCode and returns true. Signed in: false. */
		public boolean checkNeedLogin(Activity activity, int requestCode) {
			if (SaveLoginInfo.getMode(activity) == SaveLoginInfo.LOGIN_ONLINE) {
				return false;
			}
			// The answer comes back to the caller's onActivityResult with this requestCode;
			// LoginActivity sets RESULT_OK on success.
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
			return true;
		}

		/**
		 * With a remembered account, signs in again in the background: listeners get loginStart, then
		 * loginFinish or loginError. With none, opens the login screen if showLogin is set.
		 */
		public void checkNeedLogin(Activity activity, boolean showLogin) {
			final String username = SaveLoginInfo.getUsername(activity);
			final String password = SaveLoginInfo.getPassword(activity);
			// With nothing saved the password defaults to empty, so this also covers a first
			// start.
			if (TextUtils.isEmpty(password)) {
				if (showLogin) {
					// Started without a result, so no answer comes back here.
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
				return;
			}
			for (LoginStateListener listener : listeners) {
				// loginStart is called right away on the caller's thread, before the request
				// starts.
				listener.loginStart(LoginHelper.ACCOUNT_ID);
			}
			new Thread() {
				@Override
				public void run() {
					// Uses the service as context; on success login saves the account again.
					final String error = LoginHelper.getInstance().login(LoginService.this, username, password);
					handler.post(new Runnable() {
						@Override
						public void run() {
							for (LoginStateListener listener : listeners) {
								if (error == null) {
									listener.loginFinish(LoginHelper.ACCOUNT_ID);
								} else {
									listener.loginError(LoginHelper.ACCOUNT_ID, error);
								}
							}
						}
					});
				}
			}.start();
		}
	}
}
