package ks.cm.antivirus.api;

import static org.junit.Assert.*;

import android.content.*;
import android.os.*;

import ks.cm.antivirus.scan.hole.CloudScanController;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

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
        // Without the push service anti-theft reports itself unsupported.
        assertEquals(2, api.getStatus());
    }
}
