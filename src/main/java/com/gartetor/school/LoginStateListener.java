/*
 * Every callback carries the account id; LoginHelper and LoginService pass ACCOUNT_ID, so
 * listeners can tell accounts apart.
 */
package com.gartetor.school;

/** Told on the main thread how a sign-in goes, and when the bound web apps have been stored. */
public interface LoginStateListener {

	void loginStart(int accountId);

	void loginError(int accountId, String msg);

	void onCompeleteInfoDialogDismiss(int accountId);

	void loginFinish(int accountId);

	void updateUI(int accountId);
}
