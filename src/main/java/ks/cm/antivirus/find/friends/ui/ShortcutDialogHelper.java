/*
 * Drives a dialog offering a home-screen shortcut. checkShortcutState runs a ShortcutCheckTask
 * that may call back into showDialog; the button then either dismisses or calls startCreating,
 * which shows a creating state, requests the shortcut and runs a ShortcutCreateTask that switches
 * the dialog to its created state. The created flag, cached icon and dialog are shared with those
 * tasks and listeners.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.AvatarCallback;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.main.GlobalPref;

public class ShortcutDialogHelper {
    /**
     * True once the shortcut exists or was just created; the button listener then dismisses
     * instead of creating again.
     */
    boolean created = false;
    Context context;
    Bitmap shortcutIcon;
    CommonShowDialog dialog;
    private TextView mainDescription;
    private TextView subDescription;
    AvatarCallback shortcut;

    /**
     * Static bridge that lets ShortcutCheckTask reach the private showDialog.
     */
    static void access$1900(ShortcutDialogHelper helper, int reportType) {
        helper.showDialog(reportType);
    }

    public ShortcutDialogHelper(Context ctx) {
        this.context = ctx;
        this.shortcut = new AvatarCallback(ctx, ctx.getResources().getString(R.string.intl_findmyfamily_shortcut_name), FindFriendsUtils.buildShortcutIntent(ctx));
        this.dialog = buildDialog();
    }

    public void checkShortcutState(boolean silent) {
        // No new check starts while the dialog is already on screen.
        if (!this.dialog.isShowing()) {
            new ShortcutCheckTask(this).execute(new Boolean[]{Boolean.valueOf(silent)});
        }
    }

    private void showDialog(int reporttype) {
        // Recording the offer makes later checks with the flag set to true return NOT_SHOW.
        GlobalPref.getInstance().setShowFfShortcut(true);
        // The listener is replaced on every show so it carries the current reportType.
        this.dialog.setPositiveButtonListener(new ShortcutClickListener(this, reporttype));
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Built once in the constructor; the two description views found here are later changed by
     * markCreating and markCreated.
     */
    private CommonShowDialog buildDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this.context, R.layout.intl_dialog_shortcut);
        dialog.hideTitle();
        dialog.setPositiveButtonEnabled(true, false);
        dialog.setPositiveButtonBackground(R.drawable.intl_find_friends_btn_bg);
        dialog.setPositiveButtonText(R.string.intl_findmyfamily_shortcut_btn_create);
        dialog.setSingleButtonMode(true, false);
        View v = LayoutInflater.from(this.context).inflate(R.layout.intl_find_friends_shortcut_dialog_custom, null);
        this.mainDescription = (TextView) v.findViewById(R.id.main_description);
        this.subDescription = (TextView) v.findViewById(R.id.sub_description);
        dialog.setCustomView(v);
        return dialog;
    }

    final void markCreated() {
        this.dialog.setSingleButtonMode(true, false);
        this.dialog.setPositiveButtonEnabled(false, false);
        this.dialog.setPositiveButtonText(R.string.intl_findmyfamily_shortcut_btn_created);
        this.mainDescription.setText(R.string.intl_findmyfamily_shortcut_dialog_main_desc_created);
        this.subDescription.setVisibility(View.GONE);
        this.mainDescription.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_ff_shortcut_successicon, 0, 0, 0);
    }

    private void markCreating() {
        // Buttons stay disabled while creating, so a second click cannot start another creation.
        this.dialog.disableButtons();
        this.subDescription.setVisibility(View.GONE);
        this.mainDescription.setTextColor(this.context.getResources().getColor(R.color.text_instruction));
        this.mainDescription.setText(R.string.intl_findmyfamily_shortcut_btn_creating);
    }

    final void startCreating() {
        markCreating();
        this.shortcut.createShortcut();
        new ShortcutCreateTask(this).execute(new Void[0]);
    }
}
