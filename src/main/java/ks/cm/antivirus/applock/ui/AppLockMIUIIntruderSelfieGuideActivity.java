/*
 * Shows an intruder selfie prompt dialog with a promotion photo and lives only as long as that
 * prompt needs. onPause finishes the activity unless awaitingSettingResult is set; with it set,
 * the next onResume clears it, shows the selfie toast with true and finishes, so the activity
 * survives one trip away and back.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockUtils;

public class AppLockMIUIIntruderSelfieGuideActivity extends Activity {
    boolean awaitingSettingResult  = false;

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen without a pending setting result ends the activity.
        if (!awaitingSettingResult) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before finishing so the toast is shown once.
        if (awaitingSettingResult) {
            awaitingSettingResult = false;
            AppLockUtils.showMiuiSelfieToast(this, true);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonShowDialog dialog = CommonShowDialog.create(this, R.layout.intl_dialog_applock_miui_intruder_selfie_popup);
        ImageView image = new ImageView(this);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        image.setBackgroundResource(R.drawable.applock_promotion_photo);
        dialog.setHeaderOptions(true, false);
        // Outside taps and the close button cannot end this dialog; its positive and negative
        // buttons have their own listeners holding this activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.hideCloseButton();
        dialog.setTitleText(R.string.intl_applock_setting_intruder_selfie_title);
        dialog.setPositiveButtonBackground(R.drawable.btn_submit_bg);
        dialog.setPositiveButtonText(R.string.intl_antitheft_dialog_enable_lock_photo_ok);
        dialog.setContentText(R.string.intl_applock_miui_suggest_turn_on_floating_window);
        dialog.setCustomView(image);
        dialog.setCustomViewVisible(true);
        dialog.setPositiveListener(new IntruderGuideConfirmListener(this, dialog));
        dialog.setNegativeListener(new IntruderGuideCancelListener(this, dialog));
        dialog.show();
    }

}
