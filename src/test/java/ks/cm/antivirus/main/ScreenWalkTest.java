package ks.cm.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.util.concurrent.TimeUnit;

import com.alterel.security_x86.R;

import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.ScanMainActivityTest;
import ks.cm.antivirus.scan.trust.ScanTrustActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens a user reaches by touch from the launcher, on a phone of 360 x 740 dp: on each, every
 * control that shows is laid out with a size, lies on the screen, and a touch at its centre reaches
 * it; each step is taken by such a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-mdpi")
public class ScreenWalkTest {

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartCanBeUsed() throws Exception {
        ScanMainActivityTest.makeScanServiceBindable();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        final ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class, next).setup().visible().get();
        ScanMainActivityTest.idleUntil(() -> main.getScanEngine() != null);
        checkControls(main.getWindow().getDecorView());

        tap(main.findViewById(R.id.main_title_applock_btn));
        Intent pattern = shadowOf(main).getNextStartedActivity();
        assertEquals(SavePatternActivity.class.getName(), pattern.getComponent().getClassName());
        SavePatternActivity save = Robolectric.buildActivity(SavePatternActivity.class, pattern).setup().visible().get();
        checkControls(save.getWindow().getDecorView());

        tap(main.findViewById(R.id.btn_scan));
        ScanMainActivityTest.idleUntil(() -> main.findViewById(R.id.result_info) != null
                && main.findViewById(R.id.result_info).isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        checkControls(main.getWindow().getDecorView());

        tap(main.findViewById(R.id.main_title_btn_right));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        checkControls(menu.getRootView());
        tap(menu.findViewById(R.id.ignore));
        Intent trust = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanTrustActivtiy.class.getName(), trust.getComponent().getClassName());
        ScanTrustActivtiy trustList = Robolectric.buildActivity(ScanTrustActivtiy.class, trust).setup().visible().get();
        ScanMainActivityTest.idleUntil(() -> trustList.findViewById(R.id.trust_empty).isShown());
        checkControls(trustList.getWindow().getDecorView());
    }

    /** Every visible clickable view under root has a size, lies on the screen and gets a touch at its centre. */
    static void checkControls(View root) {
        check(root, root, false);
    }

    private static void check(View view, View root, boolean inScroller) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (!inScroller) {
                assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                        && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
            }
            View receiver = receiver(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            assertTrue(name + " is covered", receiver == view || isInside(receiver, view));
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = inScroller || view instanceof ScrollView || view instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), root, scrolls);
            }
        }
    }

    /** The view that takes a touch at (x, y) in window coordinates, as ViewGroup dispatches it. */
    private static View receiver(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = receiver(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isInside(View view, View ancestor) {
        for (Object p = view == null ? null : view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap at the centre of the control, through its window. */
    static void tap(View view) {
        // The screen is drawn before a finger reaches it; some controls place their touch area as they draw.
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
