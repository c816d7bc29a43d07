// Stand-in for an outside library's settings that can't be had here. The app hands it its package
// at start; no bookshelf action is set, so the built-in bookshelf screen opens.
package com.chaoxing.util;

public class ConstantModule {

	public static String packageName;
	public static String BookShelfAction = null;
}
