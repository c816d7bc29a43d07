/*
 * A screen part that may handle the Back press itself.
 */
package com.gartetor.myinterface;

public interface OnBackPressedInterface {

	/** Returns true when the Back press was used up here. */
	boolean onBackPressed();
}
