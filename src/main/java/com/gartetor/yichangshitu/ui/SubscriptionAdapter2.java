/*
 * Binds a list of subscriptions to grid tiles, and a null entry becomes the add tile. Each tile's
 * height is a quarter of the height given at construction. The edit flag decides whether delete
 * buttons show. Taps, long presses and deletes go to the two listeners, so both must be set before
 * the user touches a tile.
 */
package com.gartetor.yichangshitu.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.yichangshitu.R;

import java.util.List;

/** One tile per subscription, "+" for the null item; four rows of tiles fill the grid's height. */
public class SubscriptionAdapter2 extends BaseAdapter {

	private static final int VISIBLE_ROWS = 4;

	public interface OnItemEditorListener {

		void onEditingStarted();

		void onDelete(int position, RssChannelInfo subscription);
	}

	public interface OnItemClickListener {

		void onItemClick(RssChannelInfo item);
	}

	private final Activity activity;
	private final List<RssChannelInfo> list;
	private final int itemHeight;
	private boolean editMode;
	private OnItemEditorListener onItemEditorListener;
	private OnItemClickListener onItemClickListener;

	public SubscriptionAdapter2(Activity activity, List<RssChannelInfo> list, int parentHeight) {
		this.activity = activity;
		this.list = list;
		// This is integer division, so a 1003-pixel parent gives 250-pixel tiles and the remaining
		// 3 pixels go unused.
		this.itemHeight = parentHeight / VISIBLE_ROWS;
	}

	public void setOnItemEditorListener(OnItemEditorListener onItemEditorListener) {
		this.onItemEditorListener = onItemEditorListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		// Views show the change only when getView runs again, for example after
		// notifyDataSetChanged.
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RssChannelInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a tile is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_subscription, parent, false);
			// The height is set only when inflating, and a recycled view keeps the height it
			// already has.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		final RssChannelInfo item = list.get(position);
		((TextView) view.findViewById(R.id.tvName)).setText(item == null ? "+" : item.getChannel());
		View btnDelete = view.findViewById(R.id.btnDelete);
		btnDelete.setVisibility(editMode && item != null ? View.VISIBLE : View.GONE);
		// Listeners are rebound on every call because a recycled view may have shown another
		// position. Each listener captures this call's position and item.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemEditorListener.onDelete(position, item);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the add tile, the listener receives null.
				onItemClickListener.onItemClick(item);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onItemEditorListener.onEditingStarted();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return view;
	}
}
