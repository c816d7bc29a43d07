// Stand-in for an outside library's string helper that can't be had here.
package com.chaoxing.core.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
