package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alterel.security_x86.R;
import java.util.Date;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.Location2AddressConverter;
import ks.cm.antivirus.find.friends.RemindingReceiver;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.impl.FriendUser;
import ks.cm.antivirus.find.friends.db.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The members screen, opened from a reminder, and its marked places and location history. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivity2Test {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    @Test
    public void reminderOpensMembersWithPlacesAndHistory() throws Exception {
        FriendEntry sister = FamilyTables.friend("+15550901", FriendDirection.SOURCE, FriendStatus.ACCEPTED);
        LocationInfo here = new LocationInfo();
        here.lastUpdate = new Date();
        // This device's location as reported to a member who follows it.
        FriendEntry dad = FamilyTables.friend("+15550902", FriendDirection.TARGET, FriendStatus.ACCEPTED);
        FindMyFamilyDataHolder.getData().addLocation(dad.getId(), here, "gps", "Park Rd");
        // A place this device marked: the owner is -999.
        FindMyFamilyDataHolder.getData().addMarker(-999L, here, "School", true, "School Ln");

        Intent remind = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity2.class)
                .setAction(RemindingReceiver.ACTION_REMIND).setData(RemindingReceiver.buildReminderUri(sister.getId()));
        FindFriendsActivity2 members = Robolectric.buildActivity(FindFriendsActivity2.class, remind).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(members.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        members.findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.markPlace).performClick();
        Intent places = shadowOf(members).getNextStartedActivity();
        assertEquals(MarkPlaceShowActivity.class.getName(), places.getComponent().getClassName());
        MarkPlaceShowActivity placesScreen = Robolectric.buildActivity(MarkPlaceShowActivity.class, places).setup().get();
        ListView placeRows = (ListView) placesScreen.findViewById(R.id.list);
        FamilyTables.await(() -> placeRows.getAdapter().getCount() == 1);
        assertEquals(1, placeRows.getAdapter().getCount());

        members.onMenuItemClick(R.id.history);
        Intent history = shadowOf(members).getNextStartedActivity();
        assertEquals(AllLocationHistoryActivity.class.getName(), history.getComponent().getClassName());
        AllLocationHistoryActivity historyScreen = Robolectric.buildActivity(AllLocationHistoryActivity.class, history).setup().get();
        ListView fixes = (ListView) historyScreen.findViewById(R.id.list);
        FamilyTables.await(() -> fixes.getAdapter() != null && fixes.getAdapter().getCount() == 1);
        assertEquals(1, fixes.getAdapter().getCount());
    }

    @Test
    public void ownGpsFixAndTheMemberShowTwoMarkers() throws Exception {
        // The web geocoder, on 127.0.0.1: the address names the coordinates asked for.
        HttpServer geocoder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        geocoder.createContext("/", ex -> {
            String latlng = ex.getRequestURI().getQuery().replaceAll(".*latlng=([^&]*).*", "$1");
            byte[] out = ("{status:'OK',results:[{address_components:[{long_name:'Near " + latlng
                    + "',types:['locality']}]}]}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        geocoder.start();
        Location2AddressConverter.WEB_GEOCODER_URL = "http://127.0.0.1:" + geocoder.getAddress().getPort() + "/geocode";
        FriendEntry sister = FamilyTables.friend("+15550903", FriendDirection.SOURCE, FriendStatus.ACCEPTED);
        LocationInfo there = new LocationInfo();
        there.latitude = 40.71;
        there.longitude = -74.0;
        FindMyFamilyDataHolder.getData().addLocation(sister.getId(), there, "gps", "Park Rd");
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(40.75);
        gps.setLongitude(-73.98);
        gps.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(gps);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity2.class)
                .setAction(FindFriendsUtils.ACTION_MAIN_PAGE_WITH_FRIEND_ID).setData(Uri.parse("locatefamily://arrived/" + sister.getId()));
        FindFriendsMapController map = Robolectric.buildActivity(FindFriendsActivity2.class, open).setup().get().mapController;
        FamilyTables.await(() -> map.selfMarker != null && map.userMarker != null);
        geocoder.stop(0);
        assertTrue(map.map.getMarkers().contains(map.selfMarker));
        assertEquals(40.75, map.selfMarker.getPosition().latitude, 1e-9);
        assertTrue(map.map.getMarkers().contains(map.userMarker));
        assertEquals(40.71, map.userMarker.getPosition().latitude, 1e-9);
    }

    @Test
    public void reinviteTappedOfflineOpensTheInviteScreenOnceBackOnline() throws Exception {
        FriendEntry brother = FamilyTables.friend("+15550904", FriendDirection.SOURCE, FriendStatus.REJECTED);
        FindFriendsActivity2 members = Robolectric.buildActivity(FindFriendsActivity2.class).setup().get();
        members.onUserTapped(FriendUser.fromEntry(brother));
        android.app.Dialog reinvite = ShadowDialog.getLatestDialog();
        ConnectivityManager connectivity = members.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        reinvite.findViewById(R.id.dialog_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(members).getNextStartedActivity());

        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        reinvite.findViewById(R.id.dialog_btn_cancel).performClick();
        Intent invite = shadowOf(members).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(brother.getId(), invite.getLongExtra("savedFriendId", -1));
    }

    @Test
    public void renameDialogShowsItsTitleAndStoresTheNewName() throws Exception {
        FriendEntry sister = FamilyTables.friend("+15550905", FriendDirection.SOURCE, FriendStatus.ACCEPTED);
        FindFriendsActivity2 members = Robolectric.buildActivity(FindFriendsActivity2.class).setup().get();
        ViewGroup bar = (ViewGroup) members.findViewById(R.id.llFindFamily);
        FamilyTables.await(() -> bar.getChildCount() == 2);
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        members.findViewById(R.id.ivFmfMore).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rename).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals(members.getString(R.string.intl_findmyfamily_menu_float_user_rename),
                ((TextView) rename.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) rename.findViewById(R.id.user_input)).setText("Sis");
        rename.findViewById(R.id.dialog_btn_ok).performClick();
        // The member bar labels a member with this name.
        assertEquals("Sis", FriendUser.fromEntry(FindMyFamilyDataHolder.getData().queryFriendById(sister.getId())).getPhone());
    }
}
