/*
 * A single app-wide mutable flag that any class may read or set.
 */
package com.gartetor;

public class ApplicationConfig {

	/** The home screen asks the update server for a newer version at start. */
	public static boolean isUpdateVersion = true;
}
