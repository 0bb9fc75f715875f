package ks.cm.antivirus.applock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.security_x86.R;

import java.lang.reflect.Field;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.provider.DubaConfigStore;
import ks.cm.antivirus.utils.SingletonHolder;

import org.robolectric.RuntimeEnvironment;

/** What the app lock tests share. */
public final class AppLockTestSupport {
    private AppLockTestSupport() {
    }

    /**
     * The settings store and the app lock settings cache are process-wide singletons, which
     * outlive one Robolectric test: each test starts from empty settings.
     */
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

    /** Draws the cells (0..8, row by row) on the view with real touch events. */
    public static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            Rect r = view.getCellRect(cells[i] / 3, cells[i] % 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    r.exactCenterX(), r.exactCenterY(), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Installs an app with a launcher activity, as the app list and the lock service look for. */
    public static void installLauncherApp(String pkg) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private static final int[] KEYS = {R.id.applock_keypad_0, R.id.applock_keypad_1, R.id.applock_keypad_2,
            R.id.applock_keypad_3, R.id.applock_keypad_4, R.id.applock_keypad_5, R.id.applock_keypad_6,
            R.id.applock_keypad_7, R.id.applock_keypad_8, R.id.applock_keypad_9};

    /** Presses the digit keys of the keypad under root. */
    public static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            root.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /** Forgets the services started so far. */
    public static void drainStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
    }
}
