/*
 * Handles the feedback dialog's confirm button. It closes the dialog, then sets markType 1 for a
 * risk SMS or 2 for a danger SMS, each with its own success toast. finish later turns markType
 * into the "@" or "&" prefix on the reported body; any other smsType leaves markType unchanged.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.main.ShowDialog;

class FeedbackConfirmListener implements View.OnClickListener {
    final CheatSmsActivity activity;
    final ShowDialog dialog;

    FeedbackConfirmListener(CheatSmsActivity activity, ShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 根据骗子短信类型，进行短信类型反馈
        if (CheatSmsActivity.TYPE_RISK == activity.smsType) {
            activity.markType = 1;
            AccountUtils.showToast(activity, activity.getString(R.string.intl_cheat_sms_feedback_btn_text2_success), true);
        }
        else if (CheatSmsActivity.TYPE_DANGER == activity.smsType) {
            activity.markType = 2;
            AccountUtils.showToast(activity, activity.getString(R.string.intl_cheat_sms_feedback_btn_text_success), true);
        }
    }
}
