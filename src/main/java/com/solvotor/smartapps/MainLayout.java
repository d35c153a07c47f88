/*
 * Slides a content view sideways over a menu view, with a Scroller stepped through a Handler about
 * every 16 ms. toggleMenu or toggleMenu1 starts the scroll and posts scrollRunnable. scrollStep
 * moves the content by the scroller's progress on each step and calls finishTransition once
 * isRunning is false. The visibility state is a static field shared by every instance and reset on
 * attach, and the menu width is recomputed as a quarter of the measured width. The first child is
 * treated as the menu and the second as the content.
 */
package com.solvotor.smartapps;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MainLayout extends LinearLayout {  
    /**
     * Static, so its value is shared across instances; SHOWING and HIDING mark an animation in
     * progress and block toggles.
     */
    public static VisibilityState state = VisibilityState.HIDDEN;
    /**
     * Static and shared; every onMeasure overwrites it with 25% of the width, so 15 applies only
     * before the first measure.
     */
    private static int menuWidth = 15;
    private static int menuWidthCopy = 15;
    int viewWidth;
    private View menuView;
    private View contentView;
    /**
     * Current horizontal shift of the content in pixels; onLayout reapplies it, so a relayout
     * keeps the slide position.
     */
    private int contentOffset;

    Scroller scroller = new Scroller(this.getContext(), new QuinticEaseOutInterpolator(this));
    // Runnable that increments scroll and re-posts itself
    private Runnable scrollRunnable = new ScrollOffsetRunnable(this);
    private Handler handler = new Handler();

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainLayout(Context context) {
        super(context);
    }

    /**
	 * Called from our Runnable to increment our scroll step 
	 * or set final scroll position when animation is complete
	 * 
	 */
    final void scrollStep(boolean isRunning) {
        // offsetLeftAndRight is relative, so only the difference from the last offset is applied.
        // Example: scroller at 120 with contentOffset 80 shifts the content 40 pixels right and
        // stores 120.
        int newOffset = scroller.getCurrX();
        contentView.offsetLeftAndRight(newOffset - contentOffset);
        contentOffset = newOffset;
        this.invalidate();
        if (isRunning) {
            // A 16 ms delay gives roughly 60 steps per second.
            handler.postDelayed(scrollRunnable, 16);
        } else {
            finishTransition();
        }
    }

    /**
	 * Called when our auto-scroll animation is finished
	 * 
	 */
    private void finishTransition() {
        switch (state) {
            case SHOWING:
                state = VisibilityState.SHOWN;
                break;
            case HIDING:
                state = VisibilityState.HIDDEN;
                // The menu is hidden only after the slide-out ends, so it stays visible while the
                // content moves back over it.
                menuView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
	 * Returns true when the menu is fully shown
	 * 
	 */
    public boolean isMenuShown() {
        return state == VisibilityState.SHOWN;
    }

    int touchStartX = 0;
    boolean dragging = false;
    int lastX = 0;
    public boolean onContentTouch(View target, MotionEvent ev) {
        if (state == VisibilityState.HIDING || state == VisibilityState.SHOWING || AppConfig2.forceRefresh) {
            return false;
        }
        int newX = (int) ev.getRawX();
        
    	return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on child order: index 0 is the menu and index 1 is the content.
        menuView = getChildAt(0);
        contentView = getChildAt(1);
        contentView.setOnTouchListener(new LayoutTouchListener(this));
        menuView.setVisibility(GONE);
        // A new screen starts with its menu hidden, whatever the screen before it left open.
        state = VisibilityState.HIDDEN;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With the main menu, the menu spans l to r - menuWidth on the left. Example: width 1080
        // gives menuWidth 270 and a menu 810 wide.
        if (MainActivity.useMainMenu) {
            if (changed) {
                LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                contentLayoutParams.height = this.getHeight();
                contentLayoutParams.width = this.getWidth();
                LinearLayout.LayoutParams menuLayoutParams = (LinearLayout.LayoutParams) menuView.getLayoutParams();
                menuLayoutParams.height = this.getHeight();
                menuLayoutParams.width = this.getWidth() - menuWidth;
            }

            menuView.layout(l, t, r - menuWidth, b);
            contentView.layout(l + contentOffset, t, r + contentOffset, b);
        } else {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentLayoutParams.height = this.getHeight();
            contentLayoutParams.width = this.getWidth();

            if (changed) {
                LinearLayout.LayoutParams contentLayoutParams1 = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                contentLayoutParams1.height = this.getHeight();
                contentLayoutParams1.width = this.getWidth();

                LinearLayout.LayoutParams menuLayoutParams = (LinearLayout.LayoutParams) menuView.getLayoutParams();
                if (AcctListActvity.initialized) {
                    menuLayoutParams.height = this.getHeight();
                    menuLayoutParams.width = this.getWidth() - menuWidth;
                }
            }
            menuView.layout(l + menuWidth, t, r, b);
            contentView.layout(l + contentOffset, t, r + contentOffset, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math: width 1080 gives 270, and width 1001 gives 250.
        menuWidth = (this.viewWidth * 25) / 100;
        menuWidthCopy = (this.viewWidth * 25) / 100;
    }

    /**
     * From HIDDEN, it scrolls the content right by the menu's layout-param width over 500 ms and
     * locks orientation. From SHOWN, it scrolls back from contentOffset to 0 and unlocks. Posting
     * scrollRunnable starts the step loop.
     */
    public void toggleMenu() {
        // Do nothing while animating
        if (state == VisibilityState.HIDING || state == VisibilityState.SHOWING) {
            return;
        }
        switch (state) {
            case HIDDEN:
                MainActivity.orientationLocked = true;
                state = VisibilityState.SHOWING;
                menuView.setVisibility(VISIBLE);
                scroller.startScroll(0, 0, menuView.getLayoutParams().width, 0, 500);
                break;
            case SHOWN:
                MainActivity.orientationLocked = false;
                state = VisibilityState.HIDING;
                scroller.startScroll(contentOffset, 0, -contentOffset, 0, 500);
                break;
            default:
                break;
        }
        handler.postDelayed(scrollRunnable, 16);
        this.invalidate();
    }

    /**
     * Same as toggleMenu, except that opening scrolls the content left by the menu's measured
     * width, matching the right-hand menu placement in onLayout.
     */
    public void toggleMenu1() {
        // Do nothing while animating
        if (state == VisibilityState.HIDING || state == VisibilityState.SHOWING) {
            return;
        }
        switch (state) {
            case HIDDEN:
                MainActivity.orientationLocked = true;
                state = VisibilityState.SHOWING;
                menuView.setVisibility(VISIBLE);
                int w = menuView.getWidth();
                scroller.startScroll(0, 0, -menuView.getWidth(), 0, 500);
                break;
            case SHOWN:
                MainActivity.orientationLocked = false;
                state = VisibilityState.HIDING;
                scroller.startScroll(contentOffset, 0, -contentOffset, 0, 500);
                break;
            default:
                break;
        }
        handler.postDelayed(scrollRunnable, 16);
        this.invalidate();
    }
}
