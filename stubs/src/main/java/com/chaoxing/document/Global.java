// Stand-in for an outside library's shared state that can't be had here: the update check's result.
package com.chaoxing.document;

public class Global {

	public static String verName = "";
	public static String updateInfo = "";
	public static String downloadUrl = "";
}
