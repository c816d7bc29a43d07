/*
 * Holds mutable static settings that any code may read or assign; nothing in this class sets or
 * checks them.
 */
package com.gartetor.util;

public class ProductConfig {

	/** The unit (school) the app serves now; 0 when none is chosen. */
	public static int unitId;

	/** What a web app screen's home button starts or broadcasts; none is set in this app. */
	public static String homeAction;
	public static String homeBroadcastAction;
}
