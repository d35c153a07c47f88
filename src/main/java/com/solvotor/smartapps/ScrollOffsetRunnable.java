/*
 * Advances MainLayout's scroller by one step and passes its computeScrollOffset result to
 * scrollStep, which is called on every run.
 */
package com.solvotor.smartapps;

public class ScrollOffsetRunnable implements Runnable {
    final MainLayout layout;

    protected ScrollOffsetRunnable(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        boolean stillScrolling = this.layout.scroller.computeScrollOffset();
        this.layout.scrollStep(stillScrolling);
    }
}
