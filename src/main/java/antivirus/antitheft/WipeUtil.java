package antivirus.antitheft;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.alterel.util.DebugLog;

import java.io.File;

import ks.cm.antivirus.antitheft.report.AdminPermissionState;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.WipeSource;

/**
 * Erases the phone on a remote or SMS command. With device administrator rights the device is
 * reset to factory state; without them the personal data the app can reach is deleted: contacts,
 * messages, the call log and the files on external storage. Each wipe is reported first, with its
 * source and the seconds since the command arrived.
 */
public class WipeUtil {

    private static final String TAG = "WipeUtil";

    private final Context context;

    public WipeUtil(Context context) {
        this.context = context;
    }

    /** Wipes for a command that arrived at commandTime (ms). */
    public void wipe(WipeSource source, long commandTime) {
        DeviceAdminManager adminManager = new DeviceAdminManager(context);
        boolean admin = adminManager.isAdminActive();
        report(admin, source, commandTime);
        if (!admin || !adminManager.wipeData()) {
            wipeUserData();
        }
    }

    /** Wipes for a command the server confirmed; startTime is when its handling began (ms). */
    public void wipeByReport(WipeSource source, long startTime) {
        wipe(source, startTime);
    }

    private void report(boolean admin, WipeSource source, long commandTime) {
        int elapsedSeconds = commandTime > 0 ? (int) ((System.currentTimeMillis() - commandTime) / 1000) : 0;
        AntitheftReportFactory.create().reportWipe(admin
                        ? AdminPermissionState.WithDeviceAdministratorPermission
                        : AdminPermissionState.WithoutDeviceAdministratorPermission,
                source, elapsedSeconds);
    }

    /** Deletes what an app without administrator rights can delete. */
    void wipeUserData() {
        ContentResolver resolver = context.getContentResolver();
        deleteAll(resolver, ContactsContract.RawContacts.CONTENT_URI);
        deleteAll(resolver, Uri.parse("content://sms"));
        deleteAll(resolver, CallLog.Calls.CONTENT_URI);
        try {
            File storage = Environment.getExternalStorageDirectory();
            if (storage != null) {
                deleteContents(storage);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "can't wipe external storage: " + e.getMessage());
        }
    }

    private static void deleteAll(ContentResolver resolver, Uri uri) {
        try {
            int rows = resolver.delete(uri, null, null);
            DebugLog.d(TAG, "deleted " + rows + " rows from " + uri);
        } catch (Exception e) {
            DebugLog.d(TAG, "can't delete " + uri + ": " + e.getMessage());
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete()) {
                DebugLog.d(TAG, "can't delete " + child);
            }
        }
    }
}
