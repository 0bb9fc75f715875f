package com.alterel.scanengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.make;

import android.os.Environment;

import com.drarivik.junk.model.JunkFileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        }, null, null, 0);
        scanner.processFileGroup(clips, LargeFileScanner.TYPE_VIDEO);

        assertEquals(1, found.size());
        JunkFileItem group = found.get(0);
        assertEquals(12 << 20, group.getSize());
        assertTrue(group.getPath(), new File(group.getPath()).isDirectory());
    }
}
