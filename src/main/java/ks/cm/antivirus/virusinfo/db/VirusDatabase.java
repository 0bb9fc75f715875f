package ks.cm.antivirus.virusinfo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import java.io.File;
import java.util.Locale;

import ks.cm.antivirus.utils.FileUtil;

/**
 * Reads the virus description database that the data update delivers (FileUtil's
 * descpvirus.db). Its table "virus" has one row per virus family: "family" (the virus name
 * without its "Android." prefix and without the variant, lower case, e.g. "trojan.fakeinst"),
 * "type" (the display label) and "description" (';'-separated points). A virus name is looked up
 * by its family, then by each shorter dotted prefix of it. Without the file or a matching row
 * the app's default type and description are given.
 */
public class VirusDatabase {
    static final String TABLE = "virus";
    static final String COL_FAMILY = "family";
    static final String COL_TYPE = "type";
    static final String COL_DESCRIPTION = "description";
    private static final String NAME_PREFIX = "android.";

    private final Context context;
    private SQLiteDatabase database;

    public VirusDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        close();
        String path = FileUtil.getDescVirusPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY
                    | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            database = null;
        }
    }

    public void close() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
            }
            database = null;
        }
    }

    /**
     * The family key of a virus name: "Android.Trojan.FakeInst.a" gives "Trojan.FakeInst"; a name
     * of one part after the prefix is its own family. Null for an empty name.
     */
    public static String getFamilyKey(String virusName) {
        if (TextUtils.isEmpty(virusName)) {
            return null;
        }
        String name = virusName.trim();
        if (name.toLowerCase(Locale.US).startsWith(NAME_PREFIX) && name.length() > NAME_PREFIX.length()) {
            name = name.substring(NAME_PREFIX.length());
        }
        int last = name.lastIndexOf('.');
        if (last > 0) {
            name = name.substring(0, last);
        }
        return name.length() == 0 ? null : name;
    }

    /** The facts of the virus; never null (the defaults fill what the database does not hold). */
    public VirusInfo query(String virusName) {
        VirusInfo info = new VirusInfo();
        info.name = virusName;
        String family = getFamilyKey(virusName);
        if (database != null && family != null) {
            String key = family.toLowerCase(Locale.US);
            while (key.length() > 0 && !readRow(key, info)) {
                int dot = key.lastIndexOf('.');
                key = dot > 0 ? key.substring(0, dot) : "";
            }
        }
        if (TextUtils.isEmpty(info.typeName)) {
            info.typeName = context.getString(R.string.intl_install_monitor_notice_default_type);
        }
        if (TextUtils.isEmpty(info.description)) {
            info.description = context.getString(R.string.intl_install_monitor_notice_default_detail);
        }
        return info;
    }

    private boolean readRow(String family, VirusInfo info) {
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE, new String[] { COL_TYPE, COL_DESCRIPTION },
                    COL_FAMILY + " = ?", new String[] { family }, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                info.typeName = cursor.getString(0);
                info.description = cursor.getString(1);
                return true;
            }
        } catch (Exception e) {
            // a broken database reads as empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
