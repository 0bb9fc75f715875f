package ks.cm.antivirus.applock.ui;

import android.text.Spanned;

/**
 * Common handle for app lock dialogs. Every setter returns this for chaining, and implementations
 * without the matching view ignore the call. Call show2 before dismiss2; after dismiss2 the handle
 * does nothing.
 */
public interface AppLockDialogFactory$IAppLockDialog {
	
	public AppLockDialogFactory$IAppLockDialog show2();
	public boolean isShowing2();
	public AppLockDialogFactory$IAppLockDialog dismiss2();
	
	public AppLockDialogFactory$IAppLockDialog setTitle(String title);
	public AppLockDialogFactory$IAppLockDialog setMessage(final Spanned msg);
	public AppLockDialogFactory$IAppLockDialog setMessageResId(final int resId);
	public AppLockDialogFactory$IAppLockDialog setMessageColor(int color);
	public AppLockDialogFactory$IAppLockDialog setMessageGravity(final int gravity);

	public AppLockDialogFactory$IAppLockDialog setPositiveText(String text);
	public AppLockDialogFactory$IAppLockDialog setPositiveVisible(boolean visible);
	public AppLockDialogFactory$IAppLockDialog setPositiveBackground(int resId);
	public AppLockDialogFactory$IAppLockDialog setPositiveTextColor(int color);
	public AppLockDialogFactory$IAppLockDialog setNegativeText(String text);
	public AppLockDialogFactory$IAppLockDialog setNegativeVisible(boolean visible);
	public AppLockDialogFactory$IAppLockDialog setNegativeBackground(int resId);
	public AppLockDialogFactory$IAppLockDialog setNegativeTextColor(int color);
}
