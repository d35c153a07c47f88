/*
 * Stand-in for the swipe-row library's SwipeLayout (com.daimajia.swipe): a row whose last child is the surface
 * view and whose other children, attached to an edge with addDrag, are bottom views. A horizontal drag or
 * fling on the row slides the surface aside to reveal the bottom view of that edge; a tap on an open row, or a
 * drag back, closes it.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
	/** The side of the row a bottom view is attached to. */
	public enum DragEdge {
		Left, Right
	}

	/** PullOut slides the bottom view in beside the surface, LayDown leaves it lying still under the surface. */
	public enum ShowMode {
		LayDown, PullOut
	}

	private final Map<DragEdge, View> bottomViews = new EnumMap<>(DragEdge.class);
	private ShowMode showMode = ShowMode.PullOut;
	/** Horizontal shift of the surface: positive reveals the Left bottom view, negative the Right one. */
	private int offset;
	private ValueAnimator settleAnimator;
	/** Edge to open on once the row is measured (a recycled row bound while open). */
	private DragEdge pendingOpenEdge;

	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private int downOffset;
	private boolean dragging;

	SwipeItemManager manager;
	int position = -1;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setShowMode(ShowMode mode) {
		showMode = mode;
		requestLayout();
	}

	/** Attaches a child as the bottom view revealed from this edge (the library's addDrag). */
	public void addDrag(DragEdge edge, View child) {
		if (child == null) {
			bottomViews.remove(edge);
		} else {
			bottomViews.put(edge, child);
		}
		requestLayout();
	}

	/** The surface view, the last child (the library's getSurfaceView). */
	public View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	/** Opens the row on this edge. */
	public void open(DragEdge edge, boolean animate) {
		View bottom = bottomViews.get(edge);
		if (bottom == null) {
			return;
		}
		int width = bottom.getMeasuredWidth();
		pendingOpenEdge = width == 0 ? edge : null;
		settleTo(edge == DragEdge.Left ? width : -width, animate);
	}

	/** Closes the row. */
	public void close(boolean animate) {
		pendingOpenEdge = null;
		settleTo(0, animate);
	}

	private int maxOffset(DragEdge edge) {
		View bottom = bottomViews.get(edge);
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	private void settleTo(int target, boolean animate) {
		if (settleAnimator != null) {
			settleAnimator.cancel();
			settleAnimator = null;
		}
		if (!animate || !isLaidOut() || offset == target) {
			setOffset(target);
			return;
		}
		settleAnimator = ValueAnimator.ofInt(offset, target);
		settleAnimator.setDuration(200);
		settleAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
		settleAnimator.start();
	}

	private void setOffset(int newOffset) {
		offset = Math.max(-maxOffset(DragEdge.Right), Math.min(maxOffset(DragEdge.Left), newOffset));
		placeChildren();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingOpenEdge != null) {
			open(pendingOpenEdge, false);
		} else if (offset != 0) {
			setOffset(offset);
		} else {
			placeChildren();
		}
	}

	/** Puts the surface at the current offset and each bottom view at its edge. */
	private void placeChildren() {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		int width = getWidth();
		int surfaceLeft = getPaddingLeft() + offset;
		surface.layout(surfaceLeft, surface.getTop(), surfaceLeft + surface.getMeasuredWidth(), surface.getBottom());
		for (Map.Entry<DragEdge, View> entry : bottomViews.entrySet()) {
			View bottom = entry.getValue();
			if (bottom == surface || bottom.getParent() != this) {
				continue;
			}
			int w = bottom.getMeasuredWidth();
			int bottomLeft;
			if (entry.getKey() == DragEdge.Left) {
				bottomLeft = showMode == ShowMode.PullOut ? surface.getLeft() - w : getPaddingLeft();
			} else {
				bottomLeft = showMode == ShowMode.PullOut ? surface.getRight() : width - getPaddingRight() - w;
			}
			bottom.layout(bottomLeft, bottom.getTop(), bottomLeft + w, bottom.getBottom());
			boolean revealed = entry.getKey() == DragEdge.Left ? offset > 0 : offset < 0;
			bottom.setVisibility(revealed ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			// A touch on the surface of an open row belongs to the row: it closes on tap or drags.
			View surface = getSurfaceView();
			return offset != 0 && surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			return checkDragStart(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			if (dragging || checkDragStart(ev)) {
				setOffset(downOffset + (int) (ev.getX() - downX));
			}
			return true;
		case MotionEvent.ACTION_UP:
			trackVelocity(ev);
			if (dragging) {
				settleAfterDrag();
			} else if (offset != 0) {
				settleTo(0, true);
				if (manager != null) {
					manager.closed(this);
				}
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				settleAfterDrag();
			}
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void startTouch(MotionEvent ev) {
		if (settleAnimator != null) {
			settleAnimator.cancel();
			settleAnimator = null;
		}
		downX = ev.getX();
		downY = ev.getY();
		downOffset = offset;
		dragging = false;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.clear();
		velocityTracker.addMovement(ev);
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}
	}

	/** A mostly horizontal move past the touch slop starts a drag and keeps the list from scrolling. */
	private boolean checkDragStart(MotionEvent ev) {
		if (dragging) {
			return true;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			downX = ev.getX();
			downOffset = offset;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	/** A fling opens or closes in its direction; a slow release opens past half the bottom view. */
	private void settleAfterDrag() {
		float velocity = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000);
			velocity = velocityTracker.getXVelocity();
		}
		DragEdge edge = offset > 0 ? DragEdge.Left : offset < 0 ? DragEdge.Right : null;
		boolean open;
		if (edge == null) {
			open = false;
		} else if (Math.abs(velocity) > minFlingVelocity) {
			open = edge == DragEdge.Left ? velocity > 0 : velocity < 0;
		} else {
			open = Math.abs(offset) > maxOffset(edge) / 2;
		}
		if (open) {
			open(edge, true);
			if (manager != null) {
				manager.opened(this, edge);
			}
		} else {
			close(true);
			if (manager != null) {
				manager.closed(this);
			}
		}
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
