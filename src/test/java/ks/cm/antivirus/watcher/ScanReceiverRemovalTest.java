package ks.cm.antivirus.watcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;

import com.alterel.security_x86.R;

import java.io.File;
import java.nio.file.Files;

import ks.cm.antivirus.cloudconfig.CloudCfgLoader;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.guide.GuideInstallCmDialog;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** A removed package, through the receiver that the defend service registers. */
@RunWith(RobolectricTestRunner.class)
public class ScanReceiverRemovalTest {
    /**
     * Removing an app, with the cloud's uninstall switch on and none of the cleaning apps
     * installed, offers the cleaner; its button opens the cleaner's store page.
     */
    @Test
    public void packageRemovedOffersTheCleaner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        Files.write(new File(dir, "main_cfg").toPath(), "[main_cfg]\n[push_cfg]\n".getBytes());
        Files.write(new File(dir, "push_cfg").toPath(),
                "[cm_push_switch]\nuninstall_switch=1\nuninstall_switch_percent=10\n".getBytes());
        new CloudCfgLoader().loadConfig(dir + "/");
        DefendService defend = Robolectric.buildService(DefendService.class).create().get();
        Intent bind = new Intent("ks.cm.antivirus_x86.remotedata.IRemoteDataBinder.SECURITY");
        bind.setPackage(app.getPackageName());
        bind.putExtra("IsRemoteDataBind", true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DefendService.class), defend.onBind(bind));
        RemoteDataCaller.getInstance().bindDefendService(null);
        ShadowLooper.idleMainLooper();
        GlobalPref.getInstance().setGuideDialogCount(0);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        ShadowLooper.idleMainLooper();
        Intent guide = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && GuideInstallCmDialog.class.getName().equals(next.getComponent().getClassName())) {
                guide = next;
            }
        }
        assertEquals("com.example.game", guide.getStringExtra(GuideInstallCmDialog.EXTRA_UNINSTALL_APP));

        GuideInstallCmDialog dialog = Robolectric.buildActivity(GuideInstallCmDialog.class, guide).setup().get();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(dialog.isFinishing());
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.alterel.mguard"));
        RemoteDataCaller.getInstance().unbindDefendService(null);
    }
}
