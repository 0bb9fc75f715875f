package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Receives the selected user whenever that user's data changes.
 */
public interface IFindFamilyScrollBarController$SelectedUserDataChangeListener {
	public void onSelectedUserDataChanged(IUser user);
}
