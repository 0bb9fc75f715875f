package com.alterel.receiver;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.net.*;

import client.core.EventBus;
import client.core.model.EventListener;

import com.alterel.event.market.PackageRemoveEvent;
import com.alterel.event.market.PackageReplaceEvent;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Package broadcasts reach the screens listening on the "ui" group as market events. */
@RunWith(RobolectricTestRunner.class)
public class UninstallBroadcastReceiverTest {
    private static void send(Application app, String action, String pkg, boolean replacing) {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void packageBroadcastsBecomeUiEvents() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<String>();
        EventListener listener = event -> seen.add(event instanceof PackageRemoveEvent
                ? "removed " + ((PackageRemoveEvent) event).getPackageName()
                : event instanceof PackageReplaceEvent
                        ? "replaced " + ((PackageReplaceEvent) event).getPackageName()
                        : event.getClass().getSimpleName());
        EventBus.getInstance().register("ui", listener);
        EventBus.getInstance().register("ui", listener);
        try {
            send(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.gone", false);
            // An update is a removal and an addition, both replacing: only the update is told.
            send(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.new", true);
            send(app, Intent.ACTION_PACKAGE_ADDED, "com.example.new", true);
            send(app, Intent.ACTION_PACKAGE_ADDED, "com.example.fresh", false);
            send(app, UninstallBroadcastReceiver.ACTION_REMOVED_SYSTEM_APP, "com.example.sys", false);
        } finally {
            EventBus.getInstance().unregister("ui", listener);
        }
        send(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.after", false);
        assertEquals("[removed com.example.gone, replaced com.example.new, PackageAddEvent, removed com.example.sys]",
                seen.toString());
    }
}
