package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Receives the user whose entry in the scroll bar was long-pressed.
 */
public interface IFindFamilyScrollBarController$UserLongClickListener {
	public void onUserLongClick(IUser user);
}
