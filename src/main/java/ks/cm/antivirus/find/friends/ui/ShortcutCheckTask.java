/*
 * Decides off the UI thread whether to offer the shortcut dialog. loadShortcutState returns
 * NOT_SHOW, SHOW_ADDED when the shortcut already exists, or SHOW_ADD after preparing the icon and
 * sending a report; handleState then shows the dialog through the helper for every state but
 * NOT_SHOW.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.AsyncTask;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.AvatarCallback;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.report.ShortcutReport;
import ks.cm.antivirus.main.GlobalPref;

class ShortcutCheckTask extends AsyncTask<Boolean, Void, ShortcutState> {
    final ShortcutDialogHelper helper;

    ShortcutCheckTask(ShortcutDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    protected ShortcutState doInBackground(Boolean... params) {
        return loadShortcutState(params);
    }

    @Override
    protected void onPostExecute(ShortcutState result) {
        handleState(result);
    }

    protected ShortcutState loadShortcutState(Boolean[] params) {
        int silent;
        boolean exists = this.helper.shortcut.isShortcutCreated();
        // params[0] is the flag given to checkShortcutState; when true, the dialog is skipped if
        // it was already offered, there are no friends, or the shortcut exists.
        boolean isWork = params[0].booleanValue();
        if (isWork) {
            boolean usePrivacy = GlobalPref.getInstance().isShowFfShortcut();
            int n = FindMyFamilyDataHolder.getData().getFriendCount(null);
            if (usePrivacy || n <= 0 || exists) {
                return ShortcutState.NOT_SHOW;
            }
        }
        if (exists) {
            this.helper.created = true;
            return ShortcutState.SHOW_ADDED;
        }
        // The icon is decoded at the size AvatarCallback.getIconSize gives and reused until
        // recycled.
        if (this.helper.shortcutIcon == null || this.helper.shortcutIcon.isRecycled()) {
            int size = AvatarCallback.getIconSize(this.helper.context);
            this.helper.shortcutIcon = FindFriendsUtils.decodeScaledResource(this.helper.context, R.drawable.intl_findfamily_shortcut, size, size);
        }
        this.helper.shortcut.setIcon(this.helper.shortcutIcon);
        ShortcutState state = ShortcutState.SHOW_ADD;
        if (isWork) {
            silent = 1;
        } else {
            silent = 2;
        }
        // reportType is 1 when the flag is true and 2 otherwise; it travels on the enum constant
        // to the button listener.
        state.reportType = silent;
        ReportManagerFactory.create().reportShortcut(new ShortcutReport(state.reportType, 3));
        return ShortcutState.SHOW_ADD;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void handleState(ShortcutState state) {
        switch (state) {
            case NOT_SHOW:
                return;
            case SHOW_ADDED:
                // No break: an existing shortcut first switches the dialog to its created look,
                // then falls through to be shown.
                this.helper.markCreated();
            default:
                ShortcutDialogHelper.access$1900(this.helper, state.reportType);
                return;
        }
    }
}
