/*
 * On cancel in the privacy dialog, sets the activity's privacyShown flag to true.
 */
package ks.cm.antivirus.find.friends.ui;

class PrivacyCancelListener implements PrivacyDialogHelper.CancelClickedListener {

    final FindFriendsActivity activity;
    
    PrivacyCancelListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancelClicked() {
        activity.privacyShown = true;
    }

}
