/*
 * Forwards the scroll bar's add-friend event to the activity, which opens the guide for choosing a
 * friend.
 */
package ks.cm.antivirus.find.friends.ui;

class AddFriendHandler implements IFindFamilyScrollBarController.AddFriendListener {
    final FindFriendsActivity2 activity;

    AddFriendHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAddFriend() {
        activity.openChooseFriendGuide();
    }
}
