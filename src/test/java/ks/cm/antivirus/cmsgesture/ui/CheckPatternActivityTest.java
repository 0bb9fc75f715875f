package ks.cm.antivirus.cmsgesture.ui;

import static ks.cm.antivirus.applock.AppLockTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.ui.AppLockActivity;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's app lock button: a new pattern is drawn twice, or the saved one is asked for. */
@RunWith(RobolectricTestRunner.class)
public class CheckPatternActivityTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
    }

    private static Intent launchIntent(Class<?> expected) {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        main.findViewById(R.id.main_title_applock_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstPatternIsDrawnTwiceThenTheAppListOpens() {
        SavePatternActivity save = Robolectric.buildActivity(SavePatternActivity.class,
                launchIntent(SavePatternActivity.class)).setup().get();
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

    /** Three wrong tries (a short one counts) lock the pattern for ten seconds, also after leaving. */
    @Test
    public void threeWrongTriesLockThePatternForTenSeconds() {
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        Intent intent = launchIntent(CheckPatternActivity.class);
        ActivityController<CheckPatternActivity> controller =
                Robolectric.buildActivity(CheckPatternActivity.class, intent).setup();
        CheckPatternActivity check = controller.get();
        TextView subtitle = (TextView) check.findViewById(R.id.lockpattern_subtitle);

        draw(check.patternView, 0, 1, 2, 4);
        assertEquals(check.getString(R.string.intl_lockpattern_error, 2), subtitle.getText().toString());
        draw(check.patternView, 0, 1);
        assertEquals(check.getString(R.string.intl_lockpattern_error, 1), subtitle.getText().toString());
        draw(check.patternView, 8, 7, 6, 3);
        assertEquals(View.VISIBLE, check.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.lock_pattern_layout).getVisibility());
        assertNull(shadowOf(check).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        CheckPatternActivity again = Robolectric.buildActivity(CheckPatternActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lock_layout).getVisibility());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lock_pattern_layout).getVisibility());
        draw(again.patternView, 0, 1, 2, 5);
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
