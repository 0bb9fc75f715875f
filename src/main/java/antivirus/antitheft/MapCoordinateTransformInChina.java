package antivirus.antitheft;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

/**
 * Maps of mainland China are drawn in the offset GCJ-02 coordinate system, while positions from
 * the phone are WGS-84. Points inside China are shifted onto the map's system; points elsewhere
 * are returned unchanged. The async forms compute off the main thread and answer on it.
 */
public class MapCoordinateTransformInChina {

    /** Told the transformed point, on the main thread; null when there was no point. */
    public interface OnCoordiateTransfromListener {
        void onCoordinateTransformed(LatLng latlng);
    }

    // Krasovsky 1940 ellipsoid, which GCJ-02 is defined on
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static LatLng transformLocation(Context context, Location location) {
        if (location == null) {
            return null;
        }
        return transform(context, new LatLng(location.getLatitude(), location.getLongitude()));
    }

    public static LatLng transform(Context context, LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        if (isOutOfChina(latLng.latitude, latLng.longitude)) {
            return latLng;
        }
        double dLat = transformLat(latLng.longitude - 105.0, latLng.latitude - 35.0);
        double dLng = transformLng(latLng.longitude - 105.0, latLng.latitude - 35.0);
        double radLat = latLng.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(latLng.latitude + dLat, latLng.longitude + dLng);
    }

    public static void transformLocationAsync(final Context context, final Location location,
            final OnCoordiateTransfromListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(listener, transformLocation(context, location));
            }
        }, "MapCoordinateTransform").start();
    }

    public static void transformAsync(final Context context, final LatLng latLng,
            final OnCoordiateTransfromListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(listener, transform(context, latLng));
            }
        }, "MapCoordinateTransform").start();
    }

    private static void deliver(final OnCoordiateTransfromListener listener, final LatLng result) {
        if (listener == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onCoordinateTransformed(result);
            }
        });
    }

    /** A rough box around mainland China. */
    static boolean isOutOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
