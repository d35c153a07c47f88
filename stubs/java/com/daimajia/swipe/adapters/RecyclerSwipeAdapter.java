/*
 * Stand-in for the swipe-row library's RecyclerSwipeAdapter: a RecyclerView adapter whose rows are SwipeLayouts.
 * Subclasses name each row's SwipeLayout id in getSwipeLayoutResourceId and call mItemManger.bind(itemView,
 * position) when binding, so the item manager keeps the open rows in step with the mode.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeItemManager;
import com.daimajia.swipe.util.Attributes;

public abstract class RecyclerSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/** The item manager (the library's own spelling). */
	public SwipeItemManager mItemManger = new SwipeItemManager(this);

	/** Id of the SwipeLayout inside the row at this position. */
	public abstract int getSwipeLayoutResourceId(int position);

	public void setMode(Attributes.Mode mode) {
		mItemManger.setMode(mode);
	}
}
