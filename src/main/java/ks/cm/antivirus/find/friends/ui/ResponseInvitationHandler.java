/*
 * Handles the outcome of posting an invitation response. With a network connection, true opens the
 * main page and false finishes the activity. Without one, a dialog asks the user to check the
 * network.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.utils.NetworkUtils;

class ResponseInvitationHandler implements InvitationResponse.InviationPostHandler {

    final ResponseInvitationActivity activity;

    ResponseInvitationHandler(ResponseInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostResult(boolean result) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            if (result) {
                activity.openMainPage();
            } else {
                activity.finish();
            }
        } else {
            CommonShowDialog dialog = CommonShowDialog.create((Context) activity);
            dialog.setTopPadding(ScreenUtils.dpToPx(activity, 50.0F));
            dialog.hideTitle();
            // Only the left button is shown and highlighted. When pressed, its
            // ResponseRetryListener applies the same stored result without checking the network
            // again.
            dialog.setButtonsVisible(true, false);
            dialog.setContentText(R.string.intl_antitheft_please_check_network_connect);
            dialog.setButtonsHighlighted(true, false);
            dialog.setLeftButtonListener(new ResponseRetryListener(this, result));
            dialog.show();
        }
    }
}
