/*
 * Stand-in for the swipe-row library's RecyclerSwipeAdapter (com.daimajia.swipe.a.a by its short name): a
 * RecyclerView adapter whose rows are SwipeLayouts. Subclasses name each row's SwipeLayout id in a_(int) and
 * call a.a(itemView, position) when binding, so the item manager keeps the open rows in step with the mode.
 */
package com.daimajia.swipe.a;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeItemManager;
import com.daimajia.swipe.util.Attributes;

public abstract class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/** The item manager (the library's mItemManger). */
	public SwipeItemManager a = new SwipeItemManager(this);

	/** Id of the SwipeLayout inside the row at this position (the library's getSwipeLayoutResourceId). */
	public abstract int a_(int position);

	public void setMode(Attributes.Mode mode) {
		a.setMode(mode);
	}
}
