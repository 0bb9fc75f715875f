package ks.cm.antivirus.neweng.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    @Test
    public void bindReportsReadyAndTheServiceStopsOnlyWhenIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        Intent bind = new Intent(ScanService.EXAM_ACTION).setPackage(app.getPackageName());
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScanService.class), binder);
        // Only the engine's own action gets the binder.
        assertEquals(null, service.onBind(new Intent("other")));

        final int[] events = new int[2];
        ScanEngineConnection connection = new ScanEngineConnection("test");
        connection.bind(app, new IBindHelper.IReadyCallBack() {
            public void onConnected(ComponentName name, IBinder service) { events[0]++; }
            public void onReady() { events[1]++; }
            public void onFailed() { }
            public void onDisconnected(ComponentName name) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, events[0]);
        assertEquals(1, events[1]);

        // A bound client keeps the engine alive past the idle time.
        ShadowLooper.idleMainLooper(ExitTiming.IDLE_TIMEOUT + 1000, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // A client of an earlier process (same data dir, older start time) that never
        // unregistered is dropped when the new process registers: it holds the engine no more.
        IScanEngine engine = IScanEngine.Stub.asInterface(binder);
        engine.addScanRecord("old", "suffix", 1L);
        engine.addScanRecord("new", "suffix", 2L);
        engine.removeScanRecord("new", "suffix", 2L);

        connection.unbind();
        ShadowLooper.idleMainLooper(ExitTiming.IDLE_TIMEOUT - 1000, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(service).isStoppedBySelf());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
