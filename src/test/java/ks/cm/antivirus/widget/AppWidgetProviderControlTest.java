package ks.cm.antivirus.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

/** The home screen widget shows the state that the scan broadcasts and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppWidgetProviderControlTest.ShadowWidgetManager.class)
public class AppWidgetProviderControlTest {
    /** Robolectric's widget manager takes updates by id only; the provider updates by component. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void stateBroadcastsRedrawThePlacedWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidgetProviderControl.class, R.layout.app_widget_safe_layout);
        GlobalPref.getInstance().setWidgetStateProblems(4);

        app.sendBroadcast(new Intent(AppWidgetProviderControl.ACTION_DANGER));
        ShadowLooper.idleMainLooper();
        View view = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.intl_phone_security_danger),
                ((TextView) view.findViewById(R.id.widget_content_text)).getText().toString());
        assertEquals("4", ((TextView) view.findViewById(R.id.widget_num)).getText().toString());

        // A refresh draws the stored state: 3 is safe.
        GlobalPref.getInstance().setWidgetState(3);
        app.sendBroadcast(new Intent("com.alterel.security_x86.ACTION_UPDATE_APPWIDGET"));
        ShadowLooper.idleMainLooper();
        view = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.intl_phone_security_safe),
                ((TextView) view.findViewById(R.id.widget_content_text)).getText().toString());

        view.findViewById(R.id.widget_layout).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra(AppWidgetProviderControl.EXTRA_STATE, -1));
    }
}
