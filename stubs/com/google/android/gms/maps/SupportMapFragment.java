/*
 * Stand-in for Google Maps' SupportMapFragment (not served by any registry here): a fragment whose
 * view is a blank frame, holding the stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private FrameLayout frame;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        map = null;
        return frame;
    }

    public GoogleMap getMap() {
        if (map == null && frame != null) {
            map = new GoogleMap(frame);
        }
        return map;
    }
}
