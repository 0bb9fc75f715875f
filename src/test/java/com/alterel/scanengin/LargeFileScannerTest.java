package com.alterel.scanengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.make;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.drarivik.junk.model.JunkFileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The large file scan's groups of files that share a folder. */
@RunWith(RobolectricTestRunner.class)
public class LargeFileScannerTest {
    /** Two 6 MB videos in a folder named with capitals are reported as one 12 MB group there. */
    @Test
    public void groupInAFolderNamedWithCapitalsIsReported() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/HolidayClips");
        List<File> clips = Arrays.asList(make(new File(folder, "a.mp4"), 6 << 20),
                make(new File(folder, "b.mp4"), 6 << 20));

        List<JunkFileItem> found = new ArrayList<JunkFileItem>();
        LargeFileScanner scanner = new LargeFileScanner();
        scanner.startScan((what, arg1, arg2, data) -> {
            if (what == 6) {
                found.add((JunkFileItem) data);
            }
        }, null, null, 4);
        scanner.processFileGroup(clips, LargeFileScanner.TYPE_VIDEO);

        assertEquals(1, found.size());
        JunkFileItem group = found.get(0);
        assertEquals(12 << 20, group.getSize());
        assertTrue(group.getPath(), new File(group.getPath()).isDirectory());
    }

    /** A scan that its flags turn on starts even after a scan that its flags left off. */
    @Test
    public void scanStartsAfterAScanLeftOff() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies/Trip");
        List<File> clips = Arrays.asList(make(new File(folder, "a.mp4"), 6 << 20),
                make(new File(folder, "b.mp4"), 6 << 20));

        List<Object> found = new ArrayList<Object>();
        LargeFileScanner scanner = new LargeFileScanner();
        scanner.startScan((what, arg1, arg2, data) -> { }, null, null, 0);
        scanner.startScan((what, arg1, arg2, data) -> found.add(data), null, null, 4);
        scanner.processFileGroup(clips, LargeFileScanner.TYPE_VIDEO);
        assertEquals(1, found.size());
    }

    /** Looking into a game package without its manifest leaves the archive closed. */
    @Test
    public void gamePackageWithoutManifestIsLeftClosed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File gpk = make(new File(Environment.getExternalStorageDirectory(), "game.gpk"), 0);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(gpk))) {
            zip.putNextEntry(new ZipEntry("icon.png"));
        }
        new LargeFileScanner().processFileGroup(Arrays.asList(gpk), LargeFileScanner.TYPE_GPK);
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(gpk.getCanonicalPath(), fd.getCanonicalPath());
        }
    }

    /** A big file in the folder named after an installed app gets that app's name. */
    @Test
    public void bigFileInAnAppsFolderTakesTheAppsName() throws Exception {
        // Paths are matched lower case: the card's root is too, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.game";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Space Game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        File obb = make(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.example.game/main.obb"), 12 << 20);

        List<JunkFileItem> found = new ArrayList<JunkFileItem>();
        new BigFileCallback(new RubbishFileScanTask(), (what, arg1, arg2, data) -> found.add((JunkFileItem) data), null, 0)
                .onFoundFiles(Arrays.asList(obb), LargeFileScanner.TYPE_OBB);
        assertEquals("Space Game", found.get(0).getAppName());
    }
}
