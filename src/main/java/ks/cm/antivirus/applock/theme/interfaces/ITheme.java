/*
 * Read-only view of one theme's metadata, status flags and keyed properties, implemented by
 * BaseTheme and DefaultTheme.
 */
package ks.cm.antivirus.applock.theme.interfaces;

import java.util.Map;

public interface ITheme {

	public String getPackageName();
	public String getTitle();
	public String getLocalizedTitle();
	public String getVersionName();
	public int getVersionCode();
	public String getAuthor();
	public long getTimestamp();
	public String getThumbnailUrl();
	public int getStatusFlags();
	public long getInstallTime();

	public Map<String, String> getProperties();

}
