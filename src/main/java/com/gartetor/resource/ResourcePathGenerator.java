/*
 * Maps an id to a png path under external storage, e.g. 42 to gartetor/images/42.png; nothing is
 * created.
 */
package com.gartetor.resource;

import android.os.Environment;

import java.io.File;

public class ResourcePathGenerator {

	/** The cached cover image of a site. */
	public static String getLocalImagePathById(String id) {
		return new File(Environment.getExternalStorageDirectory(), "gartetor/images/" + id + ".png").getPath();
	}
}
