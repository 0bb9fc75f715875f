package ks.cm.antivirus.cmsgesture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.concurrent.TimeUnit;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** With a pattern saved, the main screen's app lock button asks for it before the app list. */
@RunWith(RobolectricTestRunner.class)
public class CheckPatternActivityTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
    }

    private static Intent launchIntent() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        main.findViewById(R.id.main_title_applock_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckPatternActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void rightPatternOpensTheAppList() {
        CheckPatternActivity check = Robolectric.buildActivity(CheckPatternActivity.class, launchIntent()).setup().get();
        SavePatternActivityTest.draw(check.patternView, 0, 1, 2, 5);
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    /** Three wrong tries (a short one counts) lock the pattern for ten seconds, also after leaving. */
    @Test
    public void threeWrongTriesLockThePatternForTenSeconds() {
        Intent intent = launchIntent();
        ActivityController<CheckPatternActivity> controller =
                Robolectric.buildActivity(CheckPatternActivity.class, intent).setup();
        CheckPatternActivity check = controller.get();
        TextView subtitle = (TextView) check.findViewById(R.id.lockpattern_subtitle);

        SavePatternActivityTest.draw(check.patternView, 0, 1, 2, 4);
        assertEquals(check.getString(R.string.intl_lockpattern_error, 2), subtitle.getText().toString());
        SavePatternActivityTest.draw(check.patternView, 0, 1);
        assertEquals(check.getString(R.string.intl_lockpattern_error, 1), subtitle.getText().toString());
        SavePatternActivityTest.draw(check.patternView, 8, 7, 6, 3);
        assertEquals(View.VISIBLE, check.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.lock_pattern_layout).getVisibility());
        assertNull(shadowOf(check).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        CheckPatternActivity again = Robolectric.buildActivity(CheckPatternActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lock_layout).getVisibility());

        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lock_pattern_layout).getVisibility());
        SavePatternActivityTest.draw(again.patternView, 0, 1, 2, 5);
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
