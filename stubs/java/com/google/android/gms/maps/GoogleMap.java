// Plain stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// device and map tiles from Google. Only the members the app calls.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers and shows each as a row of its MapView. Tapping a row shows that marker's info
 * window, built by the info-window adapter (window first, then contents), and tapping the window
 * fires the info-window click listener, as on the real map.
 */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private CameraUpdate camera;
    private MapView view;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    GoogleMap() {
    }

    /** Shows the markers in the given view; null when the view goes away. */
    void attach(MapView mapView) {
        view = mapView;
        if (view != null) {
            for (Marker marker : markers) {
                addRow(marker);
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        if (view != null) {
            addRow(marker);
        }
        return marker;
    }

    private void addRow(final Marker marker) {
        Button row = new Button(view.getContext());
        LatLng at = marker.getPosition();
        row.setText(at.latitude + ", " + at.longitude);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(marker);
            }
        });
        view.markerRows.addView(row);
    }

    private void showInfoWindow(final Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(String.valueOf(marker.getTag()));
            window = text;
        }
        view.infoWindow.removeAllViews();
        view.infoWindow.addView(window);
        view.infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update;
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }
}
