/*
 * Status callback for a find-family task. Its onStatus ignores both success and failure, so the
 * result does not reach SMSResultActivity through this class.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

class InviteStatusCallback implements IFindFamilyTask.IStatusCallback {
    final private SMSResultActivity activity;

    InviteStatusCallback(SMSResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(boolean isSuccess) {
    }
}
