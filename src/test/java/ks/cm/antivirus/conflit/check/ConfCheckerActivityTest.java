package ks.cm.antivirus.conflit.check;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The main screen's start-up check asks to uninstall the conflicting edition when it is there. */
@RunWith(RobolectricTestRunner.class)
public class ConfCheckerActivityTest {
    @Test
    public void conflictingEditionIsOfferedForUninstall() throws Exception {
        ConfCheckerActivity none = Robolectric.buildActivity(ConfCheckerActivity.class).setup().get();
        assertTrue(none.isFinishing());

        PackageInfo cn = new PackageInfo();
        cn.packageName = ConfCheckerActivity.cnPackageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cn);
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        Intent check = null;
        for (int i = 0; i < 500 && check == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (Intent next; check == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && ConfCheckerActivity.class.getName().equals(next.getComponent().getClassName())) {
                    check = next;
                }
            }
        }
        ConfCheckerActivity checker = Robolectric.buildActivity(ConfCheckerActivity.class, check).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Intent delete = shadowOf(checker).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + ConfCheckerActivity.cnPackageName, delete.getDataString());
    }
}
