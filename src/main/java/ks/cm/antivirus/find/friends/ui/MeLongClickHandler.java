/*
 * Forwards the scroll bar's long press on the me entry to the activity, which shows the photo
 * chooser for it.
 */
package ks.cm.antivirus.find.friends.ui;

class MeLongClickHandler implements IFindFamilyScrollBarController.MeLongClickListener {
    final FindFriendsActivity2 activity;

    MeLongClickHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onMeLongClick() {
        activity.showPhotoChooserForMe();
    }
}
