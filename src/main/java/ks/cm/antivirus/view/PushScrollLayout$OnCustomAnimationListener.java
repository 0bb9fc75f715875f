package ks.cm.antivirus.view;

/**
 * Passed to settleWithListener and used only when no title animator listener is set.
 */
public interface PushScrollLayout$OnCustomAnimationListener {
	public void onAnimationStart();

	public void onAnimationEnd();
}
