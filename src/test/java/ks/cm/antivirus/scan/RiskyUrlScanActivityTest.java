package ks.cm.antivirus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.alterel.security_x86.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ui.ScanningView;

@RunWith(RobolectricTestRunner.class)
public class RiskyUrlScanActivityTest {

    /** The risky result's URL item opens the scan; a browser history with no risky URL ends safe. */
    @Test
    public void scanWithoutRiskyUrlsEndsOnThePrivacySafePage() throws Exception {
        final RiskyUrlScanActivity activity = Robolectric.buildActivity(RiskyUrlScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RiskyUrlScanActivity.class)).setup().get();
        assertTrue(activity.findViewById(R.id.scanning_layout).isShown());
        ScanMainActivityTest.idleUntil(() -> activity.findViewById(R.id.privacy_safe_layout).isShown());

        assertFalse(activity.findViewById(R.id.scanning_layout).isShown());
        assertEquals(activity.getString(R.string.intl_url_clean_private_result_ignore),
                ((TextView) activity.findViewById(R.id.privacy_safe_header_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.url_clean_card_button).isShown());

        // Leaving the safe page goes back to the main screen, which asks once for a rating.
        activity.findViewById(R.id.privacy_safe_title_btn_left).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("request_rating", false));
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class, back).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(GlobalPref.getInstance().hasRated());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    /** Back from clearing the history: the transition plays, then the safe page says so. */
    @Test
    public void cleanedHistoryPlaysTheTransitionThenShowsTheResolvedPage() throws Exception {
        RiskyUrlScanActivity activity = Robolectric.buildActivity(RiskyUrlScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RiskyUrlScanActivity.class)
                        .putExtra(RiskyUrlScanActivity.extraNoRiskyUrlCleanResolve, true)).setup().get();
        Intent transition = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransitionAnimActivity.class.getName(), transition.getComponent().getClassName());
        TransitionAnimActivity anim = Robolectric.buildActivity(TransitionAnimActivity.class, transition)
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(anim.isFinishing());
        assertTrue(activity.findViewById(R.id.privacy_safe_layout).isShown());
        assertEquals(activity.getString(R.string.intl_url_clean_private_result_nonumber_text),
                ((TextView) activity.findViewById(R.id.privacy_safe_header_status)).getText().toString());
    }

    /** Rotated after the clean, the resolved page keeps its state and does not play the transition again. */
    @Test
    public void recreatedResolvedPageDoesNotReplayTheTransition() {
        org.robolectric.android.controller.ActivityController<RiskyUrlScanActivity> page = Robolectric.buildActivity(
                RiskyUrlScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), RiskyUrlScanActivity.class)
                        .putExtra(RiskyUrlScanActivity.extraNoRiskyUrlCleanResolve, true)).setup();
        assertEquals(TransitionAnimActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.recreate();
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    /** Released mid-sweep, as the page's end does: the sweep stops and no second sweep starts. */
    @Test
    public void releaseDuringTheSweepStopsIt() {
        ScanningView shield = new ScanningView(RuntimeEnvironment.getApplication(), null);
        shield.initAnimations(2000, 1500);
        shield.startFullScanAnim();
        // A frame of the sweep, as the view's draw gives it.
        shield.getAnimation().getTransformation(android.os.SystemClock.uptimeMillis(), new android.view.animation.Transformation());
        shield.release();
        assertNull(shield.getAnimation());
    }
}
