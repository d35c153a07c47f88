/*
 * Draws a divider drawable between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves the divider's thickness before every item except the first, and onDraw
 * paints the drawable into those gaps. The divider spans the list's width in vertical lists and
 * its height in horizontal ones. With a null drawable, both methods keep the default behavior and
 * draw nothing.
 */
package com.solvotor.smartapps.comnui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;
	private boolean skipFirst = false;
	private boolean showLastDivider = false;

	public DividerItemDecoration(Context context, AttributeSet attrs) {
		// Takes the drawable from the theme's listDivider attribute; recycle frees the TypedArray
		// once it has been read.
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	public DividerItemDecoration(Drawable divider) {
		this.divider = divider;
	}

	private int getOrientation(RecyclerView parent) {
		if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
			return layoutManager.getOrientation();
		} else {
			// Any other layout manager makes both onDraw and getItemOffsets throw here.
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (divider == null) {
			super.onDraw(c, parent, state);
			return;
		}

		final int orientation = getOrientation(parent);
		final int childCount = parent.getChildCount();

		final int size;

		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;

		if (orientation == LinearLayoutManager.VERTICAL) {
			// Divider thickness is the drawable's intrinsic height for vertical lists and its
			// intrinsic width for horizontal ones. The cross axis spans the parent inside its
			// padding.
			size = divider.getIntrinsicHeight();
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
		} else {
			size = divider.getIntrinsicWidth();
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
		}

		// With skipFirst false, the loop starts at 1, so no divider is drawn above the first
		// visible child. Each vertical divider ends at the child's top minus its top margin: a top
		// of 100, a margin of 4 and a size of 2 give bounds 94 to 96.
		for (int i = skipFirst ? 0 : 1; i < childCount; i++) {
			View prev = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) prev.getLayoutParams();

			if (orientation == LinearLayoutManager.VERTICAL) {
				top = prev.getTop() - params.topMargin - size;
				bottom = top + size;
			} else {
				left = prev.getLeft() - params.leftMargin;
				right = left + size;
			}

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}

		if (showLastDivider && childCount > 0) {
			View last = parent.getChildAt(childCount - 1);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) last.getLayoutParams();

			if (orientation == LinearLayoutManager.VERTICAL) {
				top = last.getBottom() + params.bottomMargin;
				bottom = top + size;
			} else {
				left = last.getRight() + params.rightMargin;
				right = left + size;
			}

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (divider == null) {
			return;
		}
		// Position 0, and views with no adapter position (-1), get no offset, so the first item
		// has no gap before it.
		if (parent.getChildAdapterPosition(view) < 1) {
			return;
		}

		final int orientation = getOrientation(parent);
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.top = divider.getIntrinsicHeight();
		} else {
			outRect.left = divider.getIntrinsicWidth();
		}
	}
}
