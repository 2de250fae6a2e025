// Stand-in for Google Maps (a renderer on Google Play services, not served here): see README.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the map as a list: one row per marker, its title on its colour; tapping a row clicks
 * that marker's info window.
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;
    private LinearLayout rows;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pending.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(rows);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map = new GoogleMap(new Runnable() {
            @Override
            public void run() {
                showMarkers();
            }
        });
        showMarkers();
        for (OnMapReadyCallback callback : pending) {
            callback.onMapReady(map);
        }
        pending.clear();
    }

    private void showMarkers() {
        rows.removeAllViews();
        addRow(map.describeCamera(), Color.DKGRAY, null);
        for (Marker marker : map.getMarkers()) {
            String text = marker.getTitle() + "  (" + marker.getPosition().latitude + ", " + marker.getPosition().longitude + ")";
            addRow(text, Color.HSVToColor(new float[]{marker.getHue(), 1f, 0.6f}), marker);
        }
    }

    private void addRow(String text, int colour, final Marker marker) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setBackgroundColor(colour);
        row.setPadding(24, 24, 24, 24);
        if (marker != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Google Maps shows the info window when a marker is tapped, trying
                    // getInfoContents when getInfoWindow gives null, and fires the click listener
                    // only when that window is tapped. Here a row tap calls getInfoWindow alone,
                    // drops its view and fires the listener at once.
                    if (map.getInfoWindowAdapter() != null) {
                        map.getInfoWindowAdapter().getInfoWindow(marker);
                    }
                    map.clickInfoWindow(marker);
                }
            });
        }
        rows.addView(row);
    }
}
