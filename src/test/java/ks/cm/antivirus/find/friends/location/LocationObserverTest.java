package ks.cm.antivirus.find.friends.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.find.friends.db.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * The location observer that the defend service hosts: its receivers and services hand their
 * events back to the defend service as observer commands.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationObserverTest {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private int nextCommand() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.hasExtra(LocationObserverUtils.COMMAND_TAG)) {
                assertEquals(DefendService.class.getName(), started.getComponent().getClassName());
                return started.getIntExtra(LocationObserverUtils.COMMAND_TAG, 0);
            }
            if (started == null) {
                Thread.sleep(10);
            }
        }
        return 0;
    }

    @Test
    public void startedObserverForwardsConnectivityAndPowerBroadcasts() throws Exception {
        LocationObserver observer = new LocationObserver(app);
        observer.start();
        assertFalse("nobody follows this device yet", observer.started);

        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        FamilyTables.friend("+15550100", FriendDirection.TARGET, FriendStatus.ACCEPTED);
        observer.handleIntent(new Intent().putExtra(LocationObserverUtils.COMMAND_TAG, 1));
        assertTrue(observer.started);
        while (shadowOf(app).getNextStartedService() != null) {
        }

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(ObserverServiceHelper.CMD_NETWORK_CHANGED, nextCommand());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ObserverServiceHelper.CMD_POWER_CONNECTED, nextCommand());
        observer.destroy();
        observer.stop();
    }

    @Test
    public void alarmAndActivityChangesBecomeObserverCommands() throws Exception {
        LocationObserver.LocationObserverService alarm =
                Robolectric.buildService(LocationObserver.LocationObserverService.class).create().get();
        alarm.onHandleIntent(new Intent());
        assertEquals(ObserverServiceHelper.CMD_ALARM, nextCommand());

        ActivityRecognitionIntentService.wasStill = false;
        ActivityRecognitionIntentService recognition =
                Robolectric.buildService(ActivityRecognitionIntentService.class).create().get();
        recognition.onHandleIntent(activity(DetectedActivity.STILL));
        assertEquals(ObserverServiceHelper.CMD_ACTIVITY_CHANGED, nextCommand());
        assertTrue(LocationObserverUtils.isDeviceActive());
        recognition.onHandleIntent(activity(DetectedActivity.STILL));
        recognition.onHandleIntent(new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        recognition.onHandleIntent(activity(DetectedActivity.ON_FOOT));
        assertEquals(ObserverServiceHelper.CMD_ACTIVITY_CHANGED, nextCommand());
        assertFalse(LocationObserverUtils.isDeviceActive());
    }

    private static Intent activity(int type) {
        return new Intent().putExtra(ActivityRecognitionResult.EXTRA_TYPE, type)
                .putExtra(ActivityRecognitionResult.EXTRA_CONFIDENCE, 90);
    }
}
