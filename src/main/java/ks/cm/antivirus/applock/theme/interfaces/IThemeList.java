/*
 * Indexed, read-only access to a list of themes.
 */
package ks.cm.antivirus.applock.theme.interfaces;

public interface IThemeList {
	public int getCount();
	public ITheme getTheme(int idx);
}
