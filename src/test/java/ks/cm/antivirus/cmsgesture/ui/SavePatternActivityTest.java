package ks.cm.antivirus.cmsgesture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestPrefs;
import ks.cm.antivirus.applock.ui.AppLockActivity;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's app lock button with no pattern yet: draw a new pattern twice, then the app list. */
@RunWith(RobolectricTestRunner.class)
public class SavePatternActivityTest {

    /** Draws the cells (0..8, row by row) on the view with real touch events. */
    public static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            Rect r = view.getCellRect(cells[i] / 3, cells[i] % 3);
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    r.exactCenterX(), r.exactCenterY(), 0);
            view.dispatchTouchEvent(e);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
    }

    @Test
    public void mainScreenButtonSavesANewPatternAndOpensTheAppList() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        main.findViewById(R.id.main_title_applock_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SavePatternActivity.class.getName(), next.getComponent().getClassName());

        SavePatternActivity save = Robolectric.buildActivity(SavePatternActivity.class, next).setup().get();
        LockPatternView view = (LockPatternView) save.findViewById(R.id.lockpattern_pattern_layout);
        TextView subtitle = (TextView) save.findViewById(R.id.lockpattern_subtitle);

        draw(view, 0, 1, 2);
        assertEquals(save.getString(R.string.intl_antitheft_lockpattern_number_no_correct), subtitle.getText().toString());
        draw(view, 0, 1, 2, 5);
        assertEquals(save.getString(R.string.intl_lockpattern_confirm_unlock_pattern),
                ((TextView) save.findViewById(R.id.lockpattern_title)).getText().toString());
        draw(view, 0, 1, 2, 4);
        assertEquals(save.getString(R.string.intl_antitheft_lockpattern_try_again), subtitle.getText().toString());
        assertFalse(PatternUtils.isPatternSet());
        ShadowLooper.idleMainLooper();

        draw(view, 0, 1, 2, 5);
        assertTrue(PatternUtils.isPatternSet());
        assertEquals(View.VISIBLE, save.findViewById(R.id.lockpattern_layout_done).getVisibility());
        save.findViewById(R.id.lockpattern_btn_finish).performClick();
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());
    }
}
