/*
 * Builds and shows an instruction dialog whose activate button opens the app details settings page
 * for a fixed package. The constructor builds the whole dialog once, and showInstruction can then
 * show it any number of times. InstructionActivateListener handles the button: it uses the dialog,
 * the optional callback and openAppSettings. An optional cancel listener runs when the dialog is
 * cancelled.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ShowDialog;

public class MiuiInstructionDialog {
    private final Activity                   activity;
    /**
     * Package-private so that InstructionActivateListener can dismiss the dialog and run callback.
     */
    ShowDialog                               dialog   = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    private View                             dialogView = null;
    Runnable                                 callback = null;
    private final View.OnClickListener       clickListener = new InstructionActivateListener(this);

    public MiuiInstructionDialog(Activity parent) {
        this.activity = parent;
        setupDialog();
    }

    /**
     * callback may be null, in which case it is skipped after the button is pressed. A null
     * cancelListener leaves the dialog's cancel handling unchanged.
     */
    public MiuiInstructionDialog(Activity parent, Runnable callback, DialogInterface.OnCancelListener cancelListener) {
        this.activity = parent;
        this.callback = callback;
        this.cancelListener = cancelListener;
        setupDialog();
    }

    private void setupDialog() {
        this.dialogView = this.activity.getLayoutInflater().inflate(R.layout.intl_dialog_applock_miui_instruction, null);
        ScrollView sv = (ScrollView) this.dialogView.findViewById(R.id.content_sv);
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) sv.getLayoutParams();
        // The scroll area is fixed at 40% of the screen height; on a 1920 px screen that is 1920 *
        // 4 / 10 = 768 px.
        slp.height = ScreenUtils.getScreenHeight(this.activity) * 4 / 10;
        sv.setLayoutParams(slp);
        loadInstructionImage((ImageView) this.dialogView.findViewById(R.id.content_image));
        this.dialogView.findViewById(R.id.activate_button).setOnClickListener(this.clickListener);
        this.dialog = new ShowDialog(this.activity, R.style.dialog, this.dialogView, true);
        this.dialog.setPosition(Gravity.CENTER, 0, 0);
        this.dialog.setCancelable(true);
        // cancelListener must be assigned before setupDialog runs, which is why the second
        // constructor sets its fields first.
        if (this.cancelListener != null) {
            this.dialog.setOnCancelListener(this.cancelListener);
        }
    }

    public void showInstruction(boolean titleOnly) {
        if (this.dialog != null) {
            // When titleOnly is true, the body text is replaced with the content string before
            // showing; otherwise the layout's own text stays.
            if (titleOnly) {
                ((TextView) this.dialogView.findViewById(R.id.content_text)).setText(R.string.intl_applock_miui_dialog_content);
            }
            this.dialog.show();
        }
    }

    private void loadInstructionImage(ImageView imageView) {
        // Language is checked before region, so a device set to Chinese gets the zh image even in
        // the China region. Any other device keeps the layout's default image.
        if (IntentUtils.isChineseLanguage()) {
            imageView.setImageDrawable(MobileDubaApplication.getInstance().getResources().getDrawable(R.drawable.intl_miui_instruction_zh));
        } else if (IntentUtils.isChinaRegion()) {
            imageView.setImageDrawable(MobileDubaApplication.getInstance().getResources().getDrawable(R.drawable.intl_miui_instruction_cn));
        }
    }
    
    final void openAppSettings() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
        // started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From API level 9 the standard application details action is used. Older versions open
        // the settings app's InstalledAppDetails screen directly, passing the package under "pkg"
        // on API 8 and under the longer extra name before that.
        if (sdkVersion >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:com.alterel.security"));
        } else {
            String pkgField = sdkVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgField, "com.alterel.security");
        }

        IntentUtils.startActivity(MobileDubaApplication.getInstance(), intent);
    }
}
