/*
 * Pattern checks on scanned or typed text: whether the whole text is a web url, and pulling an
 * ISBN out of longer text.
 */
package com.gartetor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

	private static final Pattern URL = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);
	/**
	 * The lookarounds reject digits touching the match, so a 14-digit run yields nothing. The
	 * 13-digit branch is tried first, and check digits are never verified.
	 */
	private static final Pattern ISBN = Pattern.compile("(?<![0-9])(97[89][0-9]{10}|[0-9]{9}[0-9Xx])(?![0-9])");

	/** True for an http or https url. */
	public static boolean checkUrl(String text) {
		// The whole trimmed text must match, so text with anything before the url gives false;
		// null text throws.
		return URL.matcher(text.trim()).matches();
	}

	/** The ISBN-13 or ISBN-10 in the text, or null. */
	public static String getISBN(String text) {
		Matcher matcher = ISBN.matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}
}
