package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alterel.func.process.ProcessModel;

import java.lang.reflect.Field;
import java.util.List;

import ks.cm.antivirus.main.ProcessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The junk apk white list as the junk screens keep it. */
@RunWith(RobolectricTestRunner.class)
public class JunkApkWhiteListTest {
    private static ProcessModel apk(String path) {
        ProcessModel model = new ProcessModel();
        model.setPkgName(path);
        return model;
    }

    /** Rows read back keep the ids the table gave them, newest first. */
    @Test
    public void rowsReadBackKeepTheirIds() throws Exception {
        // The white lists live in the common database, which the database provider serves from
        // the service process.
        Field service = ProcessType.class.getDeclaredField("serviceProcess");
        service.setAccessible(true);
        service.setBoolean(null, true);
        assertTrue(WhiteListsWrapper.addJunkApkWhiteListItem(apk("/sdcard/Download/first.apk")));
        assertTrue(WhiteListsWrapper.addJunkApkWhiteListItem(apk("/sdcard/Download/second.apk")));
        List<ProcessModel> rows = WhiteListsWrapper.getJunkApkWhiteList();
        assertEquals(2, rows.size());
        assertEquals("/sdcard/Download/second.apk", rows.get(0).getPkgName());
        assertEquals(2, rows.get(0).getId());
        assertEquals(1, rows.get(1).getId());
    }
}
