package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Receives the user whose entry in the scroll bar was selected.
 */
public interface IFindFamilyScrollBarController$UserSelectListener {
	public void onUserSelect(IUser user);
}
