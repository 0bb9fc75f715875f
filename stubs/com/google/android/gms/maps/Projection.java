/*
 * Stand-in for Google Maps' Projection (not served by any registry here): a plain equirectangular
 * projection of the map's view around the camera's target, 256 pixels a world at zoom 0.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = 256.0 * Math.pow(2, camera.zoom) / 360.0;
        LatLng c = camera.target != null ? camera.target : new LatLng(0, 0);
        int x = (int) Math.round(width / 2.0 + (location.longitude - c.longitude) * scale);
        int y = (int) Math.round(height / 2.0 - (location.latitude - c.latitude) * scale);
        return new Point(x, y);
    }
}
