package antivirus.antitheft;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.util.DebugLog;

/**
 * Opens a web page in the browser the user picks.
 */
public class ExternalLinkOpener {

    private static final String TAG = "ExternalLinkOpener";

    /** False when no app can show the page. */
    public static boolean openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.d(TAG, "can't open " + url + ": " + e.getMessage());
            return false;
        }
    }
}
