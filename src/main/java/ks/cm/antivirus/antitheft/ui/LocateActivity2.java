package ks.cm.antivirus.antitheft.ui;

import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.Date;
import java.util.Locale;

import antivirus.antitheft.ExternalLinkOpener;
import antivirus.antitheft.MapCoordinateTransformInChina;
import com.google.android.gms.maps.model.LatLng;
import ks.cm.antivirus.antitheft.gcm.ILocationProvider;
import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.antitheft.gcm.LocationFinder;
import ks.cm.antivirus.antitheft.protocol.LocationProtocol;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The phone's own position without a map, for phones where the map screen can't run: the best
 * fix as text, updated as better ones come, and a button that opens it in a map app or the
 * browser.
 */
public class LocateActivity2 extends KsBaseActivity implements View.OnClickListener {

    private static final String MAP_URL = "https://maps.google.com/maps?q=%1$.6f,%2$.6f";
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    private LocationFinder locationFinder;
    private TextView positionView;
    Location location;

    private final ILocationProvider.ILocationCallback callback = new ILocationProvider.ILocationCallback() {
        @Override
        public void onLocation(Location newLocation, boolean fromCache) {
            showLocation(newLocation);
        }

        @Override
        public void onResult(Location finalLocation, LocateFailReason reason, boolean fromLastMajorFix) {
            showLocation(finalLocation);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_antitheft_locate2);
        findViewById(R.id.antitheft_locate_title_layout).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColorId()));
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_antitheft_main_locate);
        positionView = (TextView) findViewById(R.id.antitheft_locate2_position);
        positionView.setText(R.string.intl_antitheft_locate2_no_position);
        findViewById(R.id.antitheft_locate2_open_map).setOnClickListener(this);
        TextView descTV = (TextView) findViewById(R.id.typefacedTextView1);
        descTV.setText(Html.fromHtml(getString(R.string.intl_antitheft_locate_text)));

        showLocation(GlobalPref.getInstance().getAntiThiefGcmLocation());
        locationFinder = new LocationFinder();
        locationFinder.start(getApplicationContext(), callback, Long.MAX_VALUE, -1,
                PRIORITY_HIGH_ACCURACY, Looper.getMainLooper());
    }

    final void showLocation(Location newLocation) {
        if (newLocation == null) {
            return;
        }
        location = newLocation;
        GlobalPref.getInstance().saveLastLocation(newLocation);
        String time = DateFormat.getTimeFormat(this).format(new Date(newLocation.getTime()));
        positionView.setText(getString(R.string.intl_antitheft_locate2_position,
                String.format(Locale.US, "%.5f", newLocation.getLatitude()),
                String.format(Locale.US, "%.5f", newLocation.getLongitude()),
                (int) newLocation.getAccuracy(), time));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                finish();
                break;
            case R.id.antitheft_locate2_open_map:
                if (location != null) {
                    LatLng latLng = MapCoordinateTransformInChina.transformLocation(this, location);
                    ExternalLinkOpener.openLink(this,
                            String.format(Locale.US, MAP_URL, latLng.latitude, latLng.longitude));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationFinder != null) {
            locationFinder.stop();
        }
        // the last position goes to the server, as the map screen does
        new LocationProtocol().execute(null);
    }
}
