/*
 * Sizes a ListView to the full height of its rows, so the list does not scroll by itself.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils{

    public static void setHeightToContent(ListView lv) {
     ListAdapter la = lv.getAdapter();
     if (null != la) {
         // Each row is built fresh from the adapter and measured at no more than the list's width,
         // with unbounded height.
         int unspecified = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.AT_MOST);
         int totalHeight = 0;
         for (int i = 0; i < la.getCount(); i++) {
             View item = la.getView(i, null, lv);
             item.measure(unspecified, View.MeasureSpec.UNSPECIFIED);
             totalHeight += item.getMeasuredHeight();

         }
         ViewGroup.LayoutParams params = lv.getLayoutParams();
         // Dividers fall only between rows: 3 rows of 60 px with 2 px dividers give 180 + 4 = 184
         // px; an empty adapter gives 0.
         params.height = totalHeight + (lv.getDividerHeight() * Math.max(0, la.getCount() - 1));
         lv.setLayoutParams(params);
         lv.requestLayout();
     }
    }
}
