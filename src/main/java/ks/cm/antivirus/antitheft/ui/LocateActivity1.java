/*
 * Shows the device's own location on a Google map and keeps it up to date. onCreate builds the
 * views, starts a LocationFinder whose callbacks arrive on the main looper, and wires the map
 * listeners. Each accepted fix is stored in mLocation and GlobalPref, then a delayed handler
 * message moves the camera. When the camera animation finishes, GoogleMapCancelableCallback clears
 * the map, redraws the accuracy circle and marker from mLocation and plays a bouncing circle
 * animation. mLocation is the state shared by the handler, the locate button, the camera callback
 * and the animation, and onDestroy stops updates and runs a LocationProtocol.
 */
package ks.cm.antivirus.antitheft.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alterel.util.DebugLog;

import antivirus.antitheft.ExternalLinkOpener;
import antivirus.antitheft.MapCoordinateTransformInChina;
import ks.cm.antivirus.antitheft.gcm.ILocationProvider;
import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.antitheft.gcm.LocationFinder;
import ks.cm.antivirus.antitheft.protocol.LocationProtocol;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

public class  LocateActivity1 extends KsBaseFragmentActivity implements
        OnClickListener, ConnectionCallbacks, OnConnectionFailedListener,
        OnMarkerClickListener, InfoWindowAdapter{

    /**
     * Message codes for mHandler; only MSG_UPDATE_TO_NEW_LOCATION changes the map, while the other
     * two only log.
     */
    private static final int MSG_UPDATE_LAST_KNOWN_LOCATION = 100;
    private static final int MSG_UPDATE_TO_NEW_LOCATION = 101;
    private static final int MSG_MOVE_CAMERA_TO_LOCATION = 102;
    static final String TAG = LocateActivity1.class.getSimpleName();

    private LocationFinder mLocationFinder;

    /**
     * The camera zoom cycles through these three nearly equal levels; see moveCameraToLocation.
     */
    private final float FIXED_ZOOM_LEVELS[] = { 17.010f, 17.015f, 17.020f, };
    /**
     * Static, so the zoom rotation carries over between instances of this activity within one
     * process.
     */
    static int mZoomIndex = 0;
    /**
     * Minimum gap, in milliseconds, between two camera updates triggered by location callbacks.
     */
    private static final long DEFAULT_LOCATION_UPDATE_INTERVAL = 10 * 1000;
	public static final String EXTRA_ACTIVE_ACCOUNT_SUCCESS = "extra_active_account_success";                                

    GoogleMap mMap;
    // Current location
    Location mLocation;
    /**
     * Time of the last scheduled camera update; 0 means no fix has arrived yet.
     */
    long lastUpdateTIme = 0L;

    Marker mCurrentMarker;
    Circle mCurrentCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the map screen, including an Error rather than an Exception,
        // falls back to LocateActivity2 and closes this activity.
        try {
            setContentView(R.layout.intl_activity_antitheft_locate1);
            initViews();
            startLocationUpdates();
            setupMapListeners();
        } catch (Throwable e) {
            e.printStackTrace();
            startActivity(new Intent(LocateActivity1.this,
                    LocateActivity2.class));
            finish();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Because this returns a non-null view, the Maps API uses it as the whole info window and does
     * not call getInfoContents. Only the text view is returned, not its inflated parent.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindowView = getLayoutInflater().inflate(
                R.layout.intl_antitheft_locate_info_windows_layout, null);
        TextView infoWindowTextView = (TextView) infoWindowView
                .findViewById(R.id.info_window_text_view);
        if (infoWindowTextView == null) {
            DebugLog.log(TAG, "[getInfoWindow] textView is null");
        }
        infoWindowTextView.setText(getString(R.string.intl_antitheft_my_device_is_here));
        return infoWindowTextView;
    }

    private void initViews() {
        // Title bar
        View titleLayout = findViewById(R.id.antitheft_locate_title_layout);
        int colorId = ThemeUtils.getThemeColorId();
        titleLayout.setBackgroundColor(getResources().getColor(colorId));
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        backBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.custom_title_label);
        title.setText(R.string.intl_antitheft_main_locate);

        // If getMap returns null, the calls that follow throw, and onCreate then falls back to
        // LocateActivity2.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                R.id.map)).getMap();
        mMap.setMyLocationEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // A top padding of 55 dp, converted to pixels for this screen, moves the map's controls
        // and its effective center below that strip.
        mMap.setPadding(0, ScreenUtils.dp2px(this, 55.0F), 0, 0);
        mMap.setInfoWindowAdapter(this);
        
        findViewById(R.id.locateImageButton).setOnClickListener(this);

        // Description
        TextView descTV = (TextView) findViewById(R.id.typefacedTextView1);
        descTV.setText(Html.fromHtml(this.getString(
                R.string.intl_antitheft_locate_text)));
        descTV.setOnClickListener(this);

    }

    /**
     * Every non-null fix is saved, but camera updates are throttled. The first fix schedules one
     * at once; later fixes schedule one only when more than 10 s have passed since the last one
     * was scheduled. For example, fixes at 0 s, 4 s and 12 s schedule updates at 0 s and 12 s. The
     * 4 s fix only replaces mLocation, and the 12 s update uses the newest stored fix.
     */
    private final ILocationProvider.ILocationCallback mLocationCallback = new ILocationProvider.ILocationCallback() {
        @Override
        public void onLocation(Location latestBetterLocation,
                boolean betterThanCached) {
            if (latestBetterLocation != null) {
                DebugLog.log(TAG, "[onUpdateLocation] better location= "
                        + latestBetterLocation);
                // update location
                saveLocation(latestBetterLocation);
                if (lastUpdateTIme == 0L) {
                    lastUpdateTIme = System.currentTimeMillis();
                    scheduleUpdateToNewLocation();
                } else {
                    if (System.currentTimeMillis() - lastUpdateTIme > DEFAULT_LOCATION_UPDATE_INTERVAL) {
                        scheduleUpdateToNewLocation();
                        lastUpdateTIme = System.currentTimeMillis();
                    }
                }
            }
        }

        // The final result is only logged; the map keeps showing the last location passed to
        // onLocation.
        @Override
        public void onResult(Location finalLocation,
                LocateFailReason locateFailReason,
                boolean isLatestLocation) {
            DebugLog.log(TAG, "[onFinalLocation] Final location= "
                    + finalLocation + ", Reason= " + locateFailReason);
        }

    };

    /**
     * Bound to the main looper, so the map calls in handleMessage run on the UI thread whichever
     * thread sends the message.
     */
    private final Handler mHandler = new Handler(
        Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_LAST_KNOWN_LOCATION: {
                        try {
                            DebugLog.log(TAG,
                                    "[handleMessage]: updateLastKnownLoaction()");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case MSG_UPDATE_TO_NEW_LOCATION: {
                        DebugLog.log(TAG, "[handleMessage]: updateToNewLocation(mLocation) " + mLocation);
                        // mLocation is read when the message runs, not when it was sent, so the
                        // newest saved fix is used.
                        updateToNewLocation(mLocation);
                        break;
                    }
                    case MSG_MOVE_CAMERA_TO_LOCATION: {
                        DebugLog.log(TAG,
                                "[handleMessage]: MOVE_CAMERA_TO_LOCATION(mLocation) "
                                        + mLocation);
                        break;
                    }
                }
            }
        };

    private void updateToNewLocation(Location newLocation) {
        if (mMap != null && newLocation != null) {
            DebugLog.log(TAG,
                    "[LocateActivity1.updateToNewLocation()][location="
                            + newLocation + "]");
            // Coordinates pass through MapCoordinateTransformInChina before they reach the map.
            // The marker and circle use the same conversion, so they line up with the camera
            // target.
            moveCameraToLocation(MapCoordinateTransformInChina.transformLocation(
                    this, newLocation));
        }
    }

    /**
     * Replaces any existing accuracy circle with a new one centered on the converted location. Its
     * radius in meters equals the accuracy that the Location reports.
     */
    final void setCircleOnMap(Location myLocation) {
        if (myLocation != null) {
            DebugLog.log(TAG,
                    "[setCircleOnGMap] Lat:" + myLocation.getLatitude()
                            + ", Lng: " + myLocation.getLongitude());
            if (mCurrentCircle != null) {
                mCurrentCircle.remove();
                mCurrentCircle = null;
            } else {
                DebugLog.log(TAG, "[setCircleOnGMap] mCurrentCircle is null");
            }
            LatLng tempLatLng = MapCoordinateTransformInChina.transformLocation(this,
                    myLocation);

            CircleOptions highAccuracyCircle = new CircleOptions();
            highAccuracyCircle.center(tempLatLng);
            highAccuracyCircle.fillColor(Color.parseColor("#332a96e9"));
            highAccuracyCircle.radius(myLocation.getAccuracy());
            highAccuracyCircle.strokeWidth(2f);
            highAccuracyCircle.strokeColor(Color.parseColor("#2a96e9"));
            // The new circle is kept in mCurrentCircle so that animateCircle and the next call can
            // reach it.
            mCurrentCircle = mMap.addCircle(highAccuracyCircle);
        }
    }

    private void setupMapListeners() {
        // Tapping empty map hides the current marker's info window.
        mMap.setOnMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(LatLng arg0) {
                DebugLog.log(TAG, "[onMapClick] hit");
                if (mCurrentMarker != null) {
                    mCurrentMarker.hideInfoWindow();
                }

            }
        });
        mMap.setOnMarkerClickListener(this);
    }

    /**
     * Replaces the current marker with a dot icon whose middle sits on the converted location
     * (anchor 0.5, 0.5) and opens its info window at once.
     */
    final void setMarkerOnMap(Location myLocation) {
        if (myLocation != null) {
            DebugLog.log(TAG,
                    "[setMarkerOnGMap] Lat:" + myLocation.getLatitude()
                            + ", Lng: " + myLocation.getLongitude());
            if (mCurrentMarker != null) {
                mCurrentMarker.remove();
                mCurrentMarker = null;
            } else {
                DebugLog.log(TAG, "[setMarkerOnGMap] mCurrentMarker is null");
            }
            MarkerOptions optionsTwo = new MarkerOptions();
            LatLng tempLatLng = MapCoordinateTransformInChina.transformLocation(this,
                    myLocation);
            optionsTwo.anchor(0.5f, 0.5f);
            optionsTwo.position(tempLatLng);
            optionsTwo.draggable(false);
            optionsTwo.visible(true);
            optionsTwo
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.intl_antitheft_dot_marker));
            mCurrentMarker = mMap.addMarker(optionsTwo);
            mCurrentMarker.showInfoWindow();

            // Tapping the info window replays the circle animation; each call to this method
            // installs a new listener that replaces the previous one.
            mMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    DebugLog.log(TAG, "[onInfoWindowClick]");
                    animateCircle();
                }
            });
        }
    }

    /**
     * Returns early when there is no target or no map. Gestures are turned off when the target
     * differs from the current camera center at two decimals, and
     * GoogleMapCancelableCallback.onFinish turns them back on.
     */
    private void moveCameraToLocation(LatLng newLatLng) {
        if (newLatLng == null || mMap == null) {
            DebugLog.log(TAG, "[moveCameraToLocation] Lng: " 
                + (newLatLng == null) + ", mMap: " + (mMap == null));
            return;
        }

        DebugLog.log(TAG, "[moveCameraToLocation] cameraPosition");

        if (isLocationChanged(mMap.getCameraPosition().target, newLatLng)) {
            mMap.getUiSettings().setAllGesturesEnabled(false);
        }
        // mZoomIndex++ % 3 walks the indexes 0, 1, 2, 0, and so on: the first call uses 17.010,
        // the second 17.015, the third 17.020 and the fourth 17.010 again. Back-to-back moves to
        // the same point therefore still request different camera positions.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(newLatLng).zoom(FIXED_ZOOM_LEVELS[(mZoomIndex++ % 3)])
                .bearing(0f)
                .tilt(0)
                .build();
        // The callback's onFinish redraws the map; its onCancel does nothing.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMapCancelableCallback());
    }

    /**
     * Compares positions after flooring each coordinate to two decimals. For example, 31.2345 and
     * 31.2399 both become 31.23, so there is no change; 31.2399 and 31.2401 become 31.23 and
     * 31.24, so the position changed. Negative values floor downward, so -0.001 becomes -0.01.
     */
    private boolean isLocationChanged(final LatLng oldLatLng, final LatLng newLatLng) {
        final double newLat = newLatLng.latitude;
        final double oldLat = oldLatLng.latitude;
        final double newLng = newLatLng.longitude;
        final double oldLng = oldLatLng.longitude;
        if (Math.floor(100 * oldLat) / 100 != Math.floor(100 * newLat) / 100
                || Math.floor(100 * oldLng) / 100 != Math.floor(100 * newLng) / 100) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    final void scheduleUpdateToNewLocation() {
        // Removing any pending message first keeps at most one camera update queued, and it runs
        // 100 ms later.
        mHandler.removeMessages(MSG_UPDATE_TO_NEW_LOCATION);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TO_NEW_LOCATION, 100);
    }

    private void startLocationUpdates() {
        mLocationFinder = new LocationFinder();
        // mLocationCallback receives its calls on the main looper, the same thread that mHandler
        // and the map use.
        mLocationFinder.start(getApplicationContext(), mLocationCallback,
                Long.MAX_VALUE, -1, 100,
                Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
        if (mHandler != null) {
            // First clear queue and then stop the location client. Resources
            // are clear and in order.
            mHandler.removeMessages(MSG_UPDATE_TO_NEW_LOCATION);
        }

        if (mLocationFinder != null) {
            mLocationFinder.stop();
        }
    }

    /**
     * Ignores null; otherwise it updates the in-memory fix and stores it through GlobalPref as the
     * last known location.
     */
    final void saveLocation(Location oldLocation) {
        if (oldLocation != null) {
            mLocation = oldLocation;
            GlobalPref.getInstance().saveLastLocation(oldLocation);
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates and queued camera messages are stopped before LocationProtocol runs;
        // any exception or error thrown in this block is caught and ignored.
        try {
            super.onDestroy();
            // Stops listening for location updates
            stopLocationUpdates();
            LocationProtocol locationProtocol = new LocationProtocol();
            locationProtocol.execute(null);
        } catch (Exception e) {
        } catch (Throwable th) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-centers the camera on the last saved fix; without a fix, the button does nothing.
            case R.id.locateImageButton: {
                if (mLocation != null) {
                    DebugLog.log(TAG, "[locateButton] Lat: " + mLocation.getLatitude() +
                            "Lng: " + mLocation.getLongitude());
                }
                if (mLocation != null) {
                    moveCameraToLocation(MapCoordinateTransformInChina.transformLocation(this,
                            mLocation));
                }
                break;
            }
            case R.id.typefacedTextView1: {
                // Opens a fixed external page through ExternalLinkOpener.
                ExternalLinkOpener.openLink(this, "https://locate.vendor.example/");
                break;
            }
            case R.id.custom_title_layout_left: {
                finish();
                break;
            }
        }

    }

    /**
     * The three Play services connection callbacks only log.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Connection Callbacks Connected
        DebugLog.log(TAG, "[onConnected]");
    }

    @Override
    public void onDisconnected() {
        // Connection Callbacks Disconnected
        DebugLog.log(TAG, "[onDisconnected]");
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        // Connection Callbacks Connect Failed
        DebugLog.log(TAG, "[onConnectionFailed]");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        DebugLog.log(TAG, "[onMarkerClick] hit");
        marker.showInfoWindow();
        return true;
    }

    /**
     * Guards animateCircle, so a call made while an animation is running is ignored.
     */
    boolean circleAnimating = false;

    /**
     * Grows the accuracy circle from radius 0 to mLocation's accuracy over 1500 ms with a bounce,
     * redrawing every 17 ms through a handler on the calling thread. At t = 0 the radius is 0.
     * Once the interpolated value reaches 1.0, at or after 1500 ms, the fill is restored and the
     * guard cleared. mMap, mCurrentCircle and mLocation must all be set.
     */
    public void animateCircle() {
        if (mCurrentCircle == null || circleAnimating == true) {
            return;
        }
        circleAnimating = true;

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();

        Projection proj = mMap.getProjection();
        Point startPoint = proj.toScreenLocation(mCurrentCircle.getCenter());
        startPoint.offset(0, -75);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();

        // The fill is transparent while the animation runs, leaving only the stroke visible.
        mCurrentCircle.setFillColor(Color.parseColor("#00000000"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = elapsed / (float) duration;
                float interpolatorVal = interpolator.getInterpolation(t);
                mCurrentCircle.setRadius(mLocation.getAccuracy() * interpolatorVal);
                if (interpolatorVal < 1.0) {
                    // Post again 17ms later.
                    handler.postDelayed(this, 17);
                } else {
                    mCurrentCircle.setFillColor(Color.parseColor("#332a96e9"));
                    circleAnimating = false;
                }
            }
        });
    }

    /**
     * Runs once animateCamera completes or is cancelled.
     */
    class GoogleMapCancelableCallback implements GoogleMap.CancelableCallback {

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {
            DebugLog.log(TAG, "[onFinish] camera move finished: " + mLocation);
            if (mMap != null) {
                // clear removes every marker and circle from the map; the setters below then put
                // new objects in mCurrentCircle and mCurrentMarker.
                mMap.clear();
                mMap.getUiSettings().setAllGesturesEnabled(true);
            }
            // Show marker and circle
            setCircleOnMap(mLocation);
            setMarkerOnMap(mLocation);
            animateCircle();

        }
    }

 
}
