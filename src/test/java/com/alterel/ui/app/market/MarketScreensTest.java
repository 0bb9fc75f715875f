package com.alterel.ui.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        String id = "";
        try { id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : ""; } catch (Exception e) {}
        out.append(view.getClass().getSimpleName()).append(" ").append(id).append(" ").append(view.getVisibility()).append(" ");
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void topListShowsTheServersEntries() throws Exception {
        try (MarketServer server = new MarketServer()) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MarketViewUtils.openTopList(caller);
            MarketCatalogActivity catalog = open(caller, MarketCatalogActivity.class);
            View root = catalog.getWindow().getDecorView();
            await(() -> texts(root).contains("App 29-0"));
            System.out.println(texts(root));
            System.out.println(server.requests());
            assertTrue(texts(root).contains("App 29-0"));
        }
    }
}
