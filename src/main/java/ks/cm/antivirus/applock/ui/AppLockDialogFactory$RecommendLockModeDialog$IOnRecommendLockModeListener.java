package ks.cm.antivirus.applock.ui;

/**
 * Receives the lock mode option the user picks in the recommend dialog.
 */
public interface AppLockDialogFactory$RecommendLockModeDialog$IOnRecommendLockModeListener {
	public void onLockModeSelected(RecommendLockOption option);
}
