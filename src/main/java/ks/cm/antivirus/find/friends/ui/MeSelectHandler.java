/*
 * Handles selection of the me entry by clearing the activity's selection and then tracking the
 * switch with null as the new user.
 */
package ks.cm.antivirus.find.friends.ui;

class MeSelectHandler implements IFindFamilyScrollBarController.MeSelectListener {
    final FindFriendsActivity2 activity;

    MeSelectHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onMeSelect() {
        activity.clearSelection();
        // selectedUser is read after clearSelection returns, so the value tracked is whatever that
        // call leaves.
        activity.trackUserSwitch(activity.selectedUser, null);
    }
}
