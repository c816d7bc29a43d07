/*
 * Hosts one home fragment under a fixed tag and hands it the activity's results and back presses.
 * All screen logic therefore lives in that fragment.
 */
package com.gartetor.yichangshitu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.gartetor.myinterface.OnBackPressedInterface;

/** The launcher: hosts the home screen of subscription tiles. */
public class MainActivity extends FragmentActivity {

	private static final String TAG_HOME = "home";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs only on a fresh start, because after recreation the fragment manager restores
		// the tagged fragment. Adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubscriptionFragment2.newInstance(), TAG_HOME).commit();
		}
	}

	private Fragment getHome() {
		return getSupportFragmentManager().findFragmentByTag(TAG_HOME);
	}

	/** Scan (991), login (992) and loading (993) are started from here; their results go on to the home screen. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getHome().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The home fragment must implement OnBackPressedInterface, and it returns true when it
		// used the press itself.
		if (!((OnBackPressedInterface) getHome()).onBackPressed()) {
			super.onBackPressed();
		}
	}
}
