package ks.cm.antivirus.find.friends.ui;

/**
 * Called from ConfirmCodeGuide.dismiss() each time a showing guide is dismissed.
 */
public interface ConfirmCodeGuide$OnDismissListener {
	void onDismiss(); 
}
