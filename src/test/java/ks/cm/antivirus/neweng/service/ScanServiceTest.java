package ks.cm.antivirus.neweng.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    static IBinder makeServiceBindable() {
        Application app = RuntimeEnvironment.getApplication();
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        IBinder binder = service.onBind(new Intent(ScanService.EXAM_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScanService.class), binder);
        return binder;
    }

    @Test
    public void bindConnectsAndReportsReady() throws Exception {
        IBinder binder = makeServiceBindable();
        final int[] events = new int[2];
        ScanEngineConnection connection = new ScanEngineConnection("test");
        connection.bind(RuntimeEnvironment.getApplication(), new IBindHelper.IReadyCallBack() {
            public void onConnected(ComponentName name, IBinder service) { events[0]++; }
            public void onReady() { events[1]++; }
            public void onFailed() { }
            public void onDisconnected(ComponentName name) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, events[0]);
        assertEquals(1, events[1]);
        assertNotNull(IScanEngine$Stub.asInterface(binder));
        connection.unbind();
    }
}
