package ks.cm.antivirus.find.friends.ui;

/**
 * Called when the user asks to add a friend from the scroll bar.
 */
public interface IFindFamilyScrollBarController$AddFriendListener {
	public void onAddFriend();
}
