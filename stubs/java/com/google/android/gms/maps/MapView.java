// Plain stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// device and map tiles from Google. Only the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The map's view. Without tiles it shows the markers as a list of rows (one button per marker, see
 * GoogleMap) above the info window of the marker last tapped.
 */
public class MapView extends FrameLayout {
    final LinearLayout markerRows;
    final FrameLayout infoWindow;

    public MapView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        markerRows = new LinearLayout(context);
        markerRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(markerRows);
        column.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        infoWindow = new FrameLayout(context);
        column.addView(infoWindow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
