/*
 * Measures every row the list's adapter produces and sets the list's layout height to their sum
 * plus the dividers between them. ConfirmDeleteListener calls it after a delete, so the device
 * list grows or shrinks to fit its rows.
 */
package com.solvotor.smartapps;

/**
 * Utility that sets a list view's height to the total height of its rows and dividers.
 */
public class ListViewUtils {
    public static void fitListViewHeight(android.widget.ListView listView) {
        android.widget.ListAdapter adapter = listView.getAdapter();
        // Without an adapter the list's height is left unchanged.
        if (adapter != null) {
            int totalHeight = 0;
            // Width is capped at the list's current width with AT_MOST and height is UNSPECIFIED,
            // so each row reports its natural height; a list not yet laid out has width 0.
            int width = android.view.View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    android.view.View.MeasureSpec.AT_MOST);
            for (int i = 0; i < adapter.getCount(); i++) {
                // Builds a throwaway view for each row through getView, which also runs whatever
                // side effects the adapter puts there.
                android.view.View item = adapter.getView(i, null, (android.view.ViewGroup) listView);
                item.measure(width, android.view.View.MeasureSpec.UNSPECIFIED);
                int measuredHeight = item.getMeasuredHeight();
                totalHeight += measuredHeight;
            }
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2
            // = 124; an empty adapter gives 0.
            params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
}
