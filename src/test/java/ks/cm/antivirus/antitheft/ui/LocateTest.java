package ks.cm.antivirus.antitheft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.google.android.gms.maps.model.LatLng;

import antivirus.antitheft.MapCoordinateTransformInChina;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The anti-theft home screen: locating (with the map offset used inside China) and erase help. */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeScreenLeadsToLocateAndTheMapLinkIsShiftedInChina() {
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        AntitheftMainActivity3 home = Robolectric.buildActivity(AntitheftMainActivity3.class,
                new Intent(app, AntitheftMainActivity3.class)).setup().get();
        assertTrue(((TextView) home.findViewById(R.id.antitheft_main_account)).getText().toString()
                .contains("owner@gmail.com"));
        home.findViewById(R.id.antitheft_main_locate).performClick();
        assertEquals(LocateActivity1.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Location beijing = new Location("gps");
        beijing.setLatitude(39.915);
        beijing.setLongitude(116.404);
        beijing.setAccuracy(20f);
        beijing.setTime(System.currentTimeMillis());
        GlobalPref.getInstance().saveLastLocation(beijing);
        LocateActivity2 locate = Robolectric.buildActivity(LocateActivity2.class,
                new Intent(app, LocateActivity2.class)).setup().get();
        assertTrue(((TextView) locate.findViewById(R.id.antitheft_locate2_position)).getText().toString()
                .contains("39.91500"));
        locate.findViewById(R.id.antitheft_locate2_open_map).performClick();
        Intent map = shadowOf(locate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://maps.google.com/maps?q=39.916404,116.410244", map.getDataString());
    }

    @Test
    public void eraseScreenExplainsAndLinksToTheWebConsole() {
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        AntitheftMainActivity3 home = Robolectric.buildActivity(AntitheftMainActivity3.class,
                new Intent(app, AntitheftMainActivity3.class)).setup().get();
        home.findViewById(R.id.antitheft_main_erase).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), next.getComponent().getClassName());
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, next).setup().get();
        erase.findViewById(R.id.erase_text2).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(erase).getNextStartedActivity().getAction());

        // unbound meanwhile: the home screen hands over to the setup screen
        GlobalPref.getInstance().setAntitheftAccount("");
        Robolectric.buildActivity(AntitheftMainActivity3.class, new Intent(app, AntitheftMainActivity3.class))
                .setup().get();
        assertEquals(AntitheftIndexActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transformShiftsOnlyPointsInsideChina() {
        LatLng paris = new LatLng(48.8566, 2.3522);
        assertSame(paris, MapCoordinateTransformInChina.transform(app, paris));
        LatLng southOfTheBox = new LatLng(0.5, 120.0);
        assertSame(southOfTheBox, MapCoordinateTransformInChina.transform(app, southOfTheBox));
        LatLng shanghai = MapCoordinateTransformInChina.transform(app, new LatLng(31.2304, 121.4737));
        assertEquals(31.2304 - 0.0020, shanghai.latitude, 0.001);
        assertEquals(121.4737 + 0.0045, shanghai.longitude, 0.001);
        assertNull(MapCoordinateTransformInChina.transformLocation(app, null));
    }
}
