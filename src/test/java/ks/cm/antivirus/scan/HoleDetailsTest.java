package ks.cm.antivirus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alterel.security_x86.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HoleDetailsTest {

    /**
     * From a risky result's hole item, each detail screen answers whether the user chose the
     * repair; from the safe page's hole list it only explains, with no repair button.
     */
    @Test
    public void detailScreensAnswerTheRepairChoice() {
        Class<?>[] screens = { FakeIdHoleDetailActivity.class, TowelRootHoleDetailActivity.class,
                VulnerabilityDetailsActivity.class };
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) screen;
            Intent open = new Intent(RuntimeEnvironment.getApplication(), c);

            Activity repair = Robolectric.buildActivity(c, open).setup().get();
            repair.findViewById(R.id.dialog_btn_ok).performClick();
            ShadowActivity shadow = shadowOf(repair);
            assertTrue(screen.getSimpleName(), repair.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertTrue(shadow.getResultIntent().getBooleanExtra("hole_repair", false));

            Activity back = Robolectric.buildActivity(c, open).setup().get();
            back.onBackPressed();
            assertFalse(shadowOf(back).getResultIntent().getBooleanExtra("hole_repair", true));

            Activity explain = Robolectric.buildActivity(c,
                    new Intent(open).putExtra("VULNERABILITY_FOR_SAFE_PAGE", true)).setup().get();
            assertFalse(explain.findViewById(R.id.dialog_btn_ok).isShown());
        }
    }
}
