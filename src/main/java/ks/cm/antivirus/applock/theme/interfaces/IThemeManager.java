/*
 * Operations for listing, looking up, applying, adding, removing and updating themes, implemented
 * by ThemeManagerClient.
 */
package ks.cm.antivirus.applock.theme.interfaces;

public interface IThemeManager {

	public ITheme getCurrentTheme();

	/**
	 * variants picks the subset; ThemeManagerClient accepts 1 to 4.
	 */
	public IThemeList getThemeList(int variants);

	public boolean applyTheme(String packageName);

	public boolean applyTheme(ITheme theme);

	public void deleteTheme(String packageName);

	public void insertTheme(ITheme theme);

	public void updateThemeStatus(String packageName);

	public void updateThemeDetails(String packageName);
	
	public ITheme getTheme(String packageName);
}
