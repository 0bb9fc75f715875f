package com.alterel.junk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alterel.junk.DisplayRow;
import com.alterel.junkcleandata.JunkCleanManager;
import com.alterel.junkcleandata.Scan2JunkWrapperImpl;
import com.alterel.junkinfo.JunkSizeInfo;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules between a junk result list (headers and item rows) and the clean request. */
@RunWith(RobolectricTestRunner.class)
public class JunkRowsTest {
    static DisplayRow row(int type, int parent, BaseJunkItem item) {
        DisplayRow row = new DisplayRow();
        row.setType(type);
        row.setParentType(parent);
        if (item instanceof JunkFileItem) {
            row.setJunkFileItem((JunkFileItem) item);
        }
        return row;
    }

    static <T extends BaseJunkItem> T sized(T item, long size) {
        item.setSize(size);
        item.setCheck(true);
        return item;
    }

    @Test
    public void headersAndTheOtherRowStayOutOfTheCleanRequest() {
        JunkItem cache = sized(new JunkItem(JunkType.SYSCACHE), 5);
        DisplayRow sys = row(1, 1, null);
        sys.setCacheInfo(sized(new JunkItem(JunkType.SYSCACHE), 5));
        sys.setCacheItems(new ArrayList<JunkItem>(Arrays.asList(cache)));
        JunkItem half1 = sized(new JunkItem(JunkType.SYSCACHE), 1);
        JunkItem half2 = sized(new JunkItem(JunkType.SYSCACHE), 1);
        half2.setCheck(false);
        DisplayRow partial = row(1, 1, null);
        partial.setCacheInfo(sized(new JunkItem(JunkType.SYSCACHE), 2));
        partial.setCacheItems(new ArrayList<JunkItem>(Arrays.asList(half1, half2)));
        DisplayRow temp = row(4, 1, sized(new JunkFileItem(JunkType.TEMPFOLDER), 7));
        DisplayRow left = row(3, 2, sized(new JunkFileItem(JunkType.APPLEFTOVER), 11));
        List<DisplayRow> rows = new ArrayList<DisplayRow>(Arrays.asList(DisplayRow.createHeader(10, 0),
                DisplayRow.createHeader(1, 3), sys, partial, temp, DisplayRow.createHeader(2, 1), left,
                DisplayRow.createHeader(7, 0), row(13, 7, null)));

        JunkSizeInfo sizes = new JunkSizeInfo(rows);
        assertEquals(14, sizes.getSystemJunkSize());
        assertEquals(11, sizes.getUninstallJunkSize());
        assertEquals(Arrays.asList(sys, partial, temp, left), sizes.getAllJunk());

        Map<JunkType, List<BaseJunkItem>> request = JunkScanEngine.groupByType(rows);
        assertEquals(3, request.size());
        assertEquals(Arrays.asList(cache, half1, half2), request.get(JunkType.SYSCACHE));
        assertEquals(Arrays.asList(temp.getItem()), request.get(JunkType.TEMPFOLDER));
        assertEquals(Arrays.asList(left.getItem()), request.get(JunkType.APPLEFTOVER));

        // The dialog hands the whole list (V2) to the wrapper: headers, the "other" row and a
        // partly ticked row leave it, the rest stay.
        Scan2JunkWrapperImpl.getInstance().setScanItems(rows);
        assertEquals(Arrays.asList(sys, temp, left), rows);
        assertFalse(cache.isCheck());
    }

    @Test
    public void fixedSystemCacheCountsInTheTotal() {
        JunkScanEngine engine = new JunkScanEngine();
        engine.sysCacheItems = new ArrayList<BaseJunkItem>(Arrays.asList(sized(new JunkItem(JunkType.SYSCACHE), 5)));
        engine.sysFixedCacheItems = new ArrayList<BaseJunkItem>(Arrays.asList(sized(new JunkItem(JunkType.SYSFIXEDCACHE), 7)));
        assertEquals(12, engine.getCleanableSize());
    }

    @Test
    public void uncheckedSystemCacheCountsInTheUncheckedSize() {
        JunkCleanManager manager = new JunkCleanManager();
        JunkItem kept = sized(new JunkItem(JunkType.SYSCACHE), 5);
        kept.setItemType(1);
        kept.setCheck(false);
        manager.addJunkItem(kept);
        assertEquals(5, manager.getUncheckedSize());
    }
}
