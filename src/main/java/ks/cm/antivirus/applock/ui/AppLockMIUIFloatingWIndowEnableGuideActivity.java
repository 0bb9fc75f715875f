/*
 * Shows a floating-window guide in one of two forms, picked once in onCreate by
 * DeviceModelUtil.needsFloatingWindowGuideDialog(): a dialog, or the plain guide layout with a
 * touch listener on its root.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.DeviceModelUtil;

public class AppLockMIUIFloatingWIndowEnableGuideActivity extends Activity {
    boolean needsGuideDialog = false;
    boolean guideShown  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock_miui_floating_window_guide);
        needsGuideDialog = DeviceModelUtil.needsFloatingWindowGuideDialog();

        if (needsGuideDialog) {
            // Dialog form: the inline popup text is hidden so only the dialog shows the guide.
            TextView guidePopup = (TextView) findViewById(R.id.applock_miui_floating_window_guide_popup);
            if (guidePopup != null) {
                guidePopup.setVisibility(View.GONE);
            }

            CommonShowDialog dialog = CommonShowDialog.create(this);
            dialog.setHeaderOptions(false, false);
            dialog.hideTitle();
            // Outside taps cancel the dialog; the OK, close and dismiss listeners each hold this
            // activity.
            dialog.setCanceledOnTouchOutside(true);
            dialog.hideCloseButton();
            dialog.setPositiveButtonText(R.string.intl_url_clean_private_scan_detail_ignore_tick_btn);
            dialog.setContentText(R.string.intl_applock_miui_turn_on_floating_window_guide);
            dialog.setPositiveListener(new FloatingGuideOkListener(this, dialog));
            dialog.setNegativeListener(new FloatingGuideCloseListener(this, dialog));
            dialog.setOnDismissListener(new FloatingGuideDismissListener(this));
            dialog.show();
        } else {
            // Layout form: the popup text stays visible and touches anywhere on the root go to the
            // touch listener.
            findViewById(R.id.applock_miui_floating_window_guide_root).setOnTouchListener(
                    new FloatingGuideTouchListener(this));
        }
    }
}
