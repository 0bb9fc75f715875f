/*
 * Stores and selects themes through a content provider reached by the application's
 * ContentResolver. Reads build a ThemeList from the returned cursor and then close the cursor.
 * Writes send insert, delete or update calls to URIs built by ThemeContentProvider, and provider
 * exceptions are printed and swallowed. The chosen theme is the package name stored as the display
 * name in AppLockPrefs, which applyTheme writes and getCurrentTheme reads. Every operation first
 * ensures that one provider client is acquired for the whole process.
 */
package ks.cm.antivirus.applock.theme;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.theme.interfaces.IThemeList;
import ks.cm.antivirus.applock.theme.interfaces.IThemeManager;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.MobileDubaApplication;

public class ThemeManagerClient implements IThemeManager {

	private static final String logTag = "AppLock.theme.ManagerClient";

	/**
	 * Guards clientAcquired and providerClient across all instances and threads.
	 */
	private static Object clientLock = new Object();
	private static boolean clientAcquired = false;

	private static ContentProviderClient	providerClient	= null;

	/**
	 * Acquires a client only on the first call in the process, for whichever URI comes first;
	 * later calls return at once, even for other URIs.
	 */
	private static void acquireProviderClient(Uri uri) {
		synchronized (clientLock) {
			if (!clientAcquired) {
				clientAcquired = true;
				providerClient = MobileDubaApplication.getInstance().getContentResolver().acquireContentProviderClient(uri);
			}
		}
	}

	/**
	 * Falls back to a new DefaultTheme when the stored package has no row or the query fails.
	 */
	@Override
	public ITheme getCurrentTheme() {
		ITheme theme = getTheme(AppLockPrefs.getInstance().getDisplayName());
		if (theme == null) {
			return new DefaultTheme(this);
		}
		return theme;
	}

	@Override
	public boolean applyTheme(ITheme theme) {
		return applyTheme(theme.getPackageName());
	}

	/**
	 * Returns false when the query fails, or when it finds no row for any package but the default
	 * one. On success it saves the package as the current choice and sends it the
	 * hide-launcher-icon broadcast.
	 */
	@Override
	public boolean applyTheme(String packageName) {
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		Uri uri = ThemeContentProvider.buildThemeUri(packageName);

		acquireProviderClient(uri);
		Cursor cursor = null;

		try {
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) 
			return false;

		// The list is built before the cursor is closed, because building reads every row.
		ThemeList themeList = new ThemeList(this, cursor);
		try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		if (themeList.getCount() == 0) {
			// is this the default theme ? 
			if (packageName.equals("com.alterel.security.applock.default")) {
				themeList.addDefaultTheme();
			} else {
				return false;
			}
		}
		AppLockPrefs.getInstance().setDisplayName(packageName);

		broadcastIconHidden(packageName);
		return true;
	}
	
	/**
	 * Goes through applyTheme with the default package, which succeeds even when the query result
	 * is empty.
	 */
	public void resetToDefaultTheme() {
		// reset back to default theme...
		applyTheme(new DefaultTheme(this));
	}

	/**
	 * Converts the theme through ThemeDatabaseHelper.toContentValues and inserts it at the theme
	 * collection URI.
	 */
	@Override
	public void insertTheme(ITheme theme) {
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		ContentValues cv = ThemeDatabaseHelper.toContentValues(theme);

		acquireProviderClient(ThemeContentProvider.themeUri);

		try {
			resolver.insert(ThemeContentProvider.themeUri, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteTheme(String packageName) {
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		Uri uri = ThemeContentProvider.buildThemeUri(packageName);

		acquireProviderClient(uri);

		try {
			resolver.delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an update with no values to the install URI for the package; the provider decides what
	 * changes.
	 */
	@Override
	public void updateThemeStatus(String packageName) {
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		Uri uri = ThemeContentProvider.buildInstallUri(packageName);

		acquireProviderClient(uri);

		try {
			resolver.update(uri, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an update with no values to the uninstall URI for the package.
	 */
	@Override
	public void updateThemeDetails(String packageName) {
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		Uri uri = ThemeContentProvider.buildUninstallUri(packageName);

		acquireProviderClient(uri);

		try {
			resolver.update(uri, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps variants 2 to installed, 1 to uninstalled, 3 to all and 4 to recent themes; any other
	 * value, or a failed query, returns null.
	 */
	@Override
	public IThemeList getThemeList(int variants) {
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		Uri uri;
		switch (variants) {
		case 2:
			uri = ThemeContentProvider.installedThemesUri;
			break;
		case 1:
			uri = ThemeContentProvider.uninstalledThemesUri;
			break;
		case 3:
			uri = ThemeContentProvider.allThemesUri;
			break;
		case 4:
			uri = ThemeContentProvider.recentThemesUri;
			break;
		default:
			return null;
		}
		Cursor cursor;
		ThemeList list;

		acquireProviderClient(uri);

		try {
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		if (cursor == null)
			return null;

		list = new ThemeList(this, cursor);

		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// add default theme as the first one
		list.addDefaultTheme();
		// The default theme sits at index 0, so three rows give a count of 4, with the rows at
		// indexes 1 to 3.
		return list;
	}

	/**
	 * Returns the first row found for the package, or null when the query fails or finds nothing.
	 */
	@Override
	public ITheme getTheme(String packageName) {
		ITheme theme = null;
		final Context appContext = MobileDubaApplication.getInstance();
		final ContentResolver resolver = appContext.getContentResolver();
		Uri uri = ThemeContentProvider.buildThemeUri(packageName);

		acquireProviderClient(uri);

		Cursor cursor;

		try {
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}

		if (cursor == null)
			return null;

		ThemeList list = new ThemeList(this, cursor);
		try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		if (list.getCount() == 0) {
			theme = null;
		} else {
		    theme = list.getTheme(0);
		}
		return theme;
	}
	
	/**
	 * setPackage limits the hide-launcher-icon broadcast to the applied theme's package; nothing
	 * is sent for the default package.
	 */
	private void broadcastIconHidden(String packageName) {
		if ("com.alterel.security.applock.default".equals(packageName)) {
			return;
		}
		Context appContext = MobileDubaApplication.getInstance();
		Intent broadCast = new Intent("ks.cm.applock.hide.launchericon");
		broadCast.setPackage(packageName);
		appContext.sendBroadcast(broadCast);
	}
}
