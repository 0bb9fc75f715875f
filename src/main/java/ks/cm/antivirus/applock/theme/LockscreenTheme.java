package ks.cm.antivirus.applock.theme;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Supplies the layers and lock-input resources for one lock screen look. The built-in theme
 * returns null or 0 where it has no such layer, so callers must check.
 */
public interface LockscreenTheme {
	/**
	 * @return view of background layer
	 */
	View getBackgroundView();

	/**
	 * @return true if it is the internal default theme
	 */
	boolean isDefaultTheme();

	/**
	 * @return resources needed by pattern view
	 */
	PatternResources getPatternResources();

	/**
	 * @return resources needed by keypad view
	 */
	KeypadResources getKeypadResources();

	/**
	 * @return view of foreground layer
	 */
	View getForegroundView();


	/**
	 * @return id of mask layer
	 */
	int getMaskLayerId();

	/**
	 * @return package name of this theme
	 */
	String getPackageName();

	/**
	 * @return foreground animation for running app
	 */
	ForegroundAnimation getForegroundAnimation(final int appIndex);

	/**
	 * @param foregroundView the foreground view
	 * @return foreground object view for the running app at appIndex
	 */
	View findForegroundObject(View foregroundView, final int appIndex);

	/**
	 * @param packageName the target app to unlock
	 * @return drawable used as colormask
	 */
	Drawable getColormaskDrawable(String packageName);

	/**
	 * Frees cached pattern bitmaps and drops cached keypad resources. The getters rebuild them on
	 * their next call.
	 */
	void release();

	/**
	 * @return ThemeConfig
	 */
	ThemeConfig getThemeConfig();
}
