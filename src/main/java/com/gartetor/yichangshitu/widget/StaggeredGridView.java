/*
 * Wraps GridView with setters that take a column count and a single margin, used for both
 * horizontal and vertical spacing between tiles.
 */
package com.gartetor.yichangshitu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The tile grid: columns of equal width, with one margin between tiles. */
public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColumnCount(int columnCount) {
		setNumColumns(columnCount);
	}

	public void setItemMargin(int margin) {
		setHorizontalSpacing(margin);
		setVerticalSpacing(margin);
	}
}
