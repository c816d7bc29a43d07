/*
 * The app's Application object: at start it publishes the package name to ConstantModule, and it
 * keeps a list of service actions added later.
 */
package com.gartetor;

import android.app.Application;

import com.chaoxing.util.ConstantModule;

import java.util.ArrayList;
import java.util.List;

public class BaseRoboApplication extends Application {

	private final List<String> services = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		ConstantModule.packageName = getPackageName();
	}

	/** Keeps the action of a service that was started for the app. */
	public void addService(String action) {
		services.add(action);
	}
}
