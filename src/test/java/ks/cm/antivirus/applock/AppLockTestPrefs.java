package ks.cm.antivirus.applock;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.provider.DubaConfigStore;
import ks.cm.antivirus.utils.SingletonHolder;

/**
 * The settings store and the app lock settings cache are process-wide singletons, which outlive
 * one Robolectric test: each test starts from empty settings.
 */
public final class AppLockTestPrefs {
    private AppLockTestPrefs() {
    }

    public static void clear() throws Exception {
        Field store = DubaConfigStore.class.getDeclaredField("sInstance");
        store.setAccessible(true);
        Object instance = store.get(null);
        if (instance != null) {
            Field prefs = DubaConfigStore.class.getDeclaredField("preferences");
            prefs.setAccessible(true);
            ((SharedPreferences) prefs.get(instance)).edit().clear().commit();
        }
        Field holder = AppLockPrefs.class.getDeclaredField("INSTANCE");
        holder.setAccessible(true);
        Field cached = SingletonHolder.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(holder.get(null), null);
    }
}
