package com.alterel.net.db;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The folder that downloaded app icons are cached in. */
@RunWith(RobolectricTestRunner.class)
public class CachePathsTest {
    /** On a mounted card the icon folder holds a .nomedia file, so the media scanner leaves it out. */
    @Test
    public void iconCacheOnTheCardIsMarkedNoMedia() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = CachePaths.getIconCacheDir();
        assertNotNull(dir);
        assertTrue(new File(dir).isDirectory());
        assertTrue(new File(dir, ".nomedia").isFile());
    }
}
