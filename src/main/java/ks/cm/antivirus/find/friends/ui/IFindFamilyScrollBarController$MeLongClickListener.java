package ks.cm.antivirus.find.friends.ui;

/**
 * Called when the entry for the current user is long-pressed.
 */
public interface IFindFamilyScrollBarController$MeLongClickListener {
	public void onMeLongClick();
}
