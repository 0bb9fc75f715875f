package ks.cm.antivirus.find.friends.ui;

/**
 * Called when the entry for the current user is selected.
 */
public interface IFindFamilyScrollBarController$MeSelectListener {
	public void onMeSelect();
}
