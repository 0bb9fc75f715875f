package ks.cm.antivirus.provider;

import static org.junit.Assert.*;

import android.content.*;
import android.database.Cursor;
import android.net.*;

import com.alterel.dao.SDCardCachePathDAO;

import java.lang.reflect.Field;
import java.util.*;

import ks.cm.antivirus.ad.section.cloud.store.MelraLinExtDao;
import ks.cm.antivirus.ad.section.cloud.store.MelraLinExtInfo;
import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;
import ks.cm.antivirus.configmanager.ConfigProvider;
import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ProcessType;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The app's content providers, used the way their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static CallRecord record(String number, String name) {
        CallRecord r = new CallRecord();
        r.number = number;
        r.name = name;
        r.date = 1400000000000L;
        return r;
    }

    @Test
    public void firewallKeepsBlacklistAndBlockLogApart() {
        BlackPhoneManager black = new BlackPhoneManager(context());
        BlockLogManager logs = new BlockLogManager(context());
        assertTrue(black.addBlackNumber(record("5551234", "Spam")));
        assertTrue(logs.addBlockLog(record("5559999", "Caller")));
        assertTrue(black.containsBlackNumber(record("5551234", null)));
        assertFalse(black.containsBlackNumber(record("5559999", null)));

        List<CallRecord> blocked = logs.getAllBlockLogs();
        assertEquals(1, blocked.size());
        assertEquals("5559999", blocked.get(0).number);
        assertTrue(logs.deleteBlockLog(blocked.get(0)));
        assertNull(logs.getAllBlockLogs());
        assertTrue(black.removeBlackNumber(record("5551234", null)));
        assertNull(black.getAllBlackNumbers());
    }

    @Test
    public void globalPrefValuesRoundTripThroughTheConfigProvider() {
        GlobalPref pref = GlobalPref.getInstance();
        pref.putBoolean("shell_test_bool", false);
        pref.putInt("shell_test_int", -7);
        pref.putLong("shell_test_long", 1L << 40);
        pref.putString("shell_test_string", "a=b&c");
        assertEquals(false, pref.getBoolean("shell_test_bool", true));
        assertEquals(-7, pref.getInt("shell_test_int", 0));
        assertEquals(1L << 40, pref.getLong("shell_test_long", 0));
        assertEquals("a=b&c", pref.getString("shell_test_string", null));
        // Unset keys and values of another type give the default.
        assertEquals(5, pref.getInt("shell_test_unset", 5));
        assertEquals(3, pref.getInt("shell_test_string", 3));
        // Other processes read the same store through the provider.
        ContentResolver resolver = context().getContentResolver();
        assertEquals("-7", resolver.getType(Uri.withAppendedPath(DubaConfigProvider.CONTENT_URI, "shell_test_int")));
        Cursor c = resolver.query(DubaConfigProvider.CONTENT_URI, new String[] {"shell_test_string"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("a=b&c", c.getString(0));
        c.close();

        // The service-side settings provider writes into the same settings.
        ContentValues values = new ContentValues();
        values.put("type", 4);
        values.put("key", "shell_test_remote");
        values.put("value", "from-service");
        assertEquals(Uri.parse(ConfigProvider.CONTENT_URI + "/shell_test_remote"),
                resolver.insert(ConfigProvider.CONTENT_URI, values));
        assertEquals("from-service", ServiceConfigManager.getInstance(context()).getStringPref("shell_test_remote", null));
        values.put("type", 2);
        values.put("value", 42);
        assertEquals(1, resolver.update(ConfigProvider.CONTENT_URI, values, null, null));
        assertEquals(42, pref.getInt("shell_test_remote", 0));
    }

    @Test
    public void cloudExtensionsAndCommonDatabaseRoundTrip() throws Exception {
        MelraLinExtDao ext = new MelraLinExtDao(context());
        MelraLinExtInfo info = new MelraLinExtInfo();
        info.signMd5 = "0123456789abcdef";
        info.extInfo = "{\"a\":1}";
        info.uptime = 99;
        ext.insert(info);
        info.extInfo = "{\"a\":2}";
        ext.insert(info);
        assertEquals("{\"a\":2}", ext.queryBySignMd5("0123456789abcdef").extInfo);
        assertNull(ext.queryBySignMd5("ffff"));

        // The common database is served to every process by the database provider, which runs
        // in the service process.
        Field service = ProcessType.class.getDeclaredField("serviceProcess");
        service.setAccessible(true);
        boolean wasService = service.getBoolean(null);
        service.setBoolean(null, true);
        SDCardCachePathDAO paths = new SDCardCachePathDAO(context());
        paths.updateRecordData("/sdcard/Android/data/com.example/cache");
        List<String> found = null;
        for (int i = 0; i < 500 && (found == null || found.isEmpty()); i++) {
            Thread.sleep(20);
            found = paths.queryAllAvailableRecordData();
        }
        service.setBoolean(null, wasService);
        assertEquals("[/sdcard/Android/data/com.example/cache]", String.valueOf(found));
    }
}
