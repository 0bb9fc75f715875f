package ks.cm.antivirus.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import ks.cm.antivirus.scan.hole.CloudScanController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The API service that other apps bind: fixes go through the local broadcast to the switches. */
@RunWith(RobolectricTestRunner.class)
public class CMSecurityAPIServiceTest {
    @Test
    public void boundApiAppliesAndQueriesFixes() throws Exception {
        CMSecurityAPIService service = Robolectric.buildService(CMSecurityAPIService.class).create().get();
        assertNull(service.onBind(new Intent("other.action")));
        IBinder binder = service.onBind(new Intent("ks.cm.antivirus_x86.api.SECURITY"));
        ICMSecurityAPI api = new ICMSecurityAPIProxy(binder);

        CloudScanController.setSwitch(false);
        assertEquals(2, api.applyFix((byte) 2));
        assertEquals(0, api.queryFix((byte) 2));
        assertEquals(0, api.applyFix((byte) 5));
        ShadowLooper.idleMainLooper();
        assertTrue(CloudScanController.isSwitchOn());
        int state = api.queryFix((byte) 5);
        assertTrue(String.valueOf(state), state == 2 || state == 3);
        assertFalse(api.getStatus() < 0 || api.getStatus() > 2);
    }
}
