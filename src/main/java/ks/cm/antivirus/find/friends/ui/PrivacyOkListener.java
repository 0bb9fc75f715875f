/*
 * After privacy OK, shows the restore dialog when a restore operation is pending, and otherwise
 * opens the guide activity.
 */
package ks.cm.antivirus.find.friends.ui;

class PrivacyOkListener implements PrivacyDialogHelper.OkClickedListener {

    final FindFriendsActivity activity;
    
    PrivacyOkListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onOkClicked() {
        if (activity.pendingRestoreOperation != null) {
            activity.showRestoreDialog();
        }else {
            activity.openGuideActivity();
        }
    }

}
