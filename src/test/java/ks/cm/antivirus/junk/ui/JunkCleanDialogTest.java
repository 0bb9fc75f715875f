package ks.cm.antivirus.junk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alterel.junk.DisplayRow;
import com.alterel.junk.engine.JunkScanEngine;
import com.alterel.junkcleandata.IJunkEventObserver;
import com.alterel.junkcleandata.Scan2JunkWrapperImpl;
import com.alterel.security_x86.R;

import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.ScanItemHolder;
import ks.cm.antivirus.scan.result.ScanListResultAdapter$ICleanJunkFinish;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The junk job as the main screen runs it: the junk scan that ScanPage starts through
 * Scan2JunkWrapperImpl, its rows kept in PageShareData, then the "clean junk" result item's
 * JunkScanResultDialogHelper, whose clean button cleans what the scan found.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanDialogTest {
    /** Each test's files are new: no scan result kept from another test's files is reused. */
    @Before
    public void forgetKeptResults() {
        JunkScanEngine.resetSharedState();
    }

    public static File make(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The clock moves on too: the dialog closes no sooner than a second after it starts.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Junk that the scan finds: an app's 12 MB system cache, a 2 MB temp folder, 6 MB leftovers. */
    static File[] makeJunk(Context context) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo app = new PackageInfo();
        app.packageName = "test.cached";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        PackageStats stats = new PackageStats(app.packageName);
        stats.cacheSize = 12 << 20;
        shadowOf(context.getPackageManager()).installPackage(app);
        shadowOf(context.getPackageManager()).addPackage(app, stats);
        File sd = Environment.getExternalStorageDirectory();
        return new File[] {make(new File(sd, "Download/readmode/page.html"), 2 << 20),
                make(new File(sd, "com.example.gone/data.bin"), 6 << 20),
                make(new File(sd, "Music/song.mp3"), 3 << 20)};
    }

    /** The result adapter's finish listener: it marks finished. */
    static ScanListResultAdapter$ICleanJunkFinish finishing(AtomicBoolean finished) {
        return new ScanListResultAdapter$ICleanJunkFinish() {
            @Override
            public void onFinish() {
                finished.set(true);
            }

            @Override
            public void onFinishWithItem(ScanItemHolder itemHolder) {
            }
        };
    }

    static List<DisplayRow> scan() throws InterruptedException {
        AtomicReference<List<DisplayRow>> result = new AtomicReference<List<DisplayRow>>();
        IJunkEventObserver observer = new IJunkEventObserver() {
            @Override
            public void onScanFinished(List<DisplayRow> rows) {
                result.set(rows);
            }
        };
        Scan2JunkWrapperImpl.getInstance().registerObserver(observer);
        Scan2JunkWrapperImpl.getInstance().start();
        await(() -> result.get() != null);
        Scan2JunkWrapperImpl.getInstance().unregisterObserver(observer);
        return result.get();
    }

    @Test
    public void cleanJunkItemCleansWhatTheScanFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File[] files = makeJunk(context);
        PageShareData.getInstance().setJunkItems(scan());
        assertEquals(20 << 20, PageShareData.getInstance().getJunkSize());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        new JunkScanResultDialogHelper(activity, finishing(finished)).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView system = dialog.findViewById(R.id.clean_system_junk_tv);
        TextView leftovers = dialog.findViewById(R.id.clean_uninstall_junk_tv);
        assertTrue(system.getText().toString(), system.getText().toString().endsWith("14.0MB"));
        assertTrue(leftovers.getText().toString().endsWith("6.0MB"));

        View clean = dialog.findViewById(R.id.dialog_btn_ok);
        assertTrue(((TextView) clean).getText().toString().endsWith("20.0MB"));
        clean.performClick();
        await(finished::get);
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
        assertTrue(files[2].exists());
        assertFalse(dialog.isShowing());
        assertTrue(GlobalPref.getInstance().getLong("all_junk_clean_time", 0) > 0);
    }

    /** The result page's junk item (V2 dialog): the leftovers alone, with the system junk unticked. */
    @Test
    public void v2DialogCleansOnlyTheTickedKind() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File[] files = makeJunk(context);
        PageShareData.getInstance().setJunkItems(scan());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        new JunkScanResultDialogV2Helper(activity, finishing(finished)).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView clean = dialog.findViewById(R.id.dialog_btn_ok);
        assertTrue(clean.getText().toString().endsWith("20.0MB"));
        dialog.findViewById(R.id.rl_system_junk).performClick();
        assertTrue(clean.getText().toString(), clean.getText().toString().endsWith(" 6.0MB"));
        clean.performClick();
        await(finished::get);
        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
        assertFalse(dialog.isShowing());
    }

    /** The junk card's own action button: show(1) cleans the system junk at once, no leftovers. */
    @Test
    public void cardButtonCleansSystemJunkAtOnce() throws Exception {
        File[] files = makeJunk(RuntimeEnvironment.getApplication());
        PageShareData.getInstance().setJunkItems(scan());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        new JunkScanResultDialogHelper(activity, finishing(finished)).show(JunkScanResultDialogHelper.CLEAN_SYSTEM_JUNK);
        await(finished::get);
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
    }

    /** The scan's end reaches the dialog's path line: the path stays in view. */
    @Test
    public void scanPathLineTakesTheScanEnd() {
        ScanPathAndTipsShowLayout line = new ScanPathAndTipsShowLayout(Robolectric.buildActivity(Activity.class).get());
        line.onScanFinished();
        assertEquals(View.VISIBLE, line.findViewById(R.id.path_layout).getVisibility());
    }

    /** A clean of what the scan found is recorded as junk cleaned. */
    @Test
    public void cleanIsRecorded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        makeJunk(context);
        PageShareData.getInstance().setJunkItems(scan());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new JunkScanResultDialogHelper(activity, finishing(new AtomicBoolean())).show(JunkScanResultDialogHelper.CLEAN_SYSTEM_JUNK);
        await(() -> ServiceConfigManager.getInstance(context).getHaveCleanJunk());
    }
}
