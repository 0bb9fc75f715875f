/*
 * Builds the broadcast intent that asks a launcher to add or remove a home-screen shortcut:
 * constructors and setters fill in the name, target and icon extras, and install or uninstall sets
 * the action and broadcasts it. Static helpers compute the launcher icon size, turn an intent's
 * component into a lookup string, and create the app's own desktop shortcut once, guarded by a
 * stored flag and a query of the launcher favorites.
 */
package ks.cm.antivirus.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.alterel.security_x86.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SplashActivity;

public class ShortcutBuilder {
	private Context	context;
	/**
	 * One intent is reused by every call, so install and uninstall on the same builder send the
	 * same extras with only the action changed.
	 */
	private Intent intent;
	
	/**
	 * The static helpers build a throwaway builder and broadcast at once; use an instance to
	 * adjust extras before sending.
	 */
	public static void installShortcut(Context context, String appName, Intent launcher, int iconResId) {
		new ShortcutBuilder(context, appName, launcher, iconResId).install();
	}
	
	public static void installShortcut(Context context, String appName, Intent launcher, Bitmap icon) {
		new ShortcutBuilder(context, appName, launcher, icon).install();
	}
	
	public static void installShortcut(Context context, String appName, Intent launcher) {
		new ShortcutBuilder(context, appName, launcher).install();
	}
	
	public static void uninstallShortcut(Context context, String appName, Intent launcher) {
		new ShortcutBuilder(context, appName, launcher).uninstall();
	}
	
	public ShortcutBuilder(Context context, String appName, Intent launcher) {
		this.context = context;
		intent = new Intent();
		// Every shortcut carries duplicate=false, asking the launcher not to add a second copy.
		intent.putExtra("duplicate",      false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,   appName);
	}
	
	public ShortcutBuilder(Context context, String appName, Intent launcher, int iconResId) {
		this(context, appName, launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
	}
	
	public ShortcutBuilder(Context context, String appName, Intent launcher, Bitmap icon) {
		this(context, appName, launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
	}
	
	public void install() {
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		context.sendBroadcast(intent);
	}
	
	public void uninstall() {
		intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		context.sendBroadcast(intent);
	}
	
	public void setIntent(Intent intent) {
		this.intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
	}

	public void setName(String name) {
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
	}

	public void setIconResource(int resId) {
		// This stores a ShortcutIconResource, as the constructor does under the same key.
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, resId));
	}
	
	/**
	 * Recycles a bitmap icon if one is set and still live, then stores null under the bitmap key;
	 * an icon set under the separate resource key stays in place.
	 */
	public void clearIcon() {
		Bundle extras = intent.getExtras();
		Object icon = extras.get(Intent.EXTRA_SHORTCUT_ICON);
		if (icon != null) {
			if (icon instanceof Bitmap) {
				Bitmap bitmap = (Bitmap)icon;
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Bitmap)null);
		}
	}
	
	public void setIcon(Bitmap iconResource) {
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconResource);
	}

	/**
	 * Reads Configuration.smallestScreenWidthDp by reflection; if that fails, derives it from the
	 * display, so 1200x1920 pixels at density 2.0 gives 1200 / 2.0 = 600 dp.
	 */
	private static int getSmallestScreenWidthDp(Context context) {
		final Resources res = context.getResources();
		try {
			Field f = Configuration.class.getDeclaredField("smallestScreenWidthDp");
			return (Integer) f.get(res.getConfiguration());
		} catch (Exception e) {
			final DisplayMetrics dm = res.getDisplayMetrics();
			return Math.round(Math.min(dm.widthPixels, dm.heightPixels)/dm.density);
		}
	}
	
	/**
	 * Prefers ActivityManager.getLauncherLargeIconSize through reflection; when that cannot be
	 * found or invoked, it falls back to the system app icon size, enlarged one density step on
	 * screens at least 600 dp wide.
	 */
	public static int getLauncherIconSize(Context context) {
		ActivityManager am = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE));
		try {
			Method method = ActivityManager.class.getDeclaredMethod("getLauncherLargeIconSize");
			if (method != null) {
				return (Integer) method.invoke(am);
			}
		} catch(Exception e1) {
			// not available: compute the size from resources below
		}
		
		final Resources res = context.getResources();
		int iconSize = res.getDimensionPixelSize(android.R.dimen.app_icon_size);
		// Screens narrower than 600 dp keep the base size; a medium-density tablet with a 48 px
		// base gets 48 * 240 / 160 = 72 px.
		if (getSmallestScreenWidthDp(context) >= 600) {
			int density = res.getDisplayMetrics().densityDpi;
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
				iconSize = (iconSize * 160 / 120);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				iconSize = (iconSize * 240 / 160);
				break;
			case DisplayMetrics.DENSITY_TV:
				iconSize = (iconSize * 320 / 240);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				iconSize = (iconSize * 320 / 240);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				iconSize = (iconSize * 480 / 320);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				// This scales by four thirds, so 96 px becomes 128 px; integer division truncates
				// here as in the other cases.
				iconSize = (iconSize * 320 * 2 / 480);
				break;
			default:
				// Unlisted densities scale by 1.5 and round half up, so 45 px becomes 68 px.
				iconSize = (int) ((1.5f * iconSize) + 0.5f);
				break;
			}
		}
		return iconSize;
	}
	
	/**
	 * Returns the flattened short component name of the shortcut's target intent, such as
	 * pkg/.Main, or an empty string when no target or component is set.
	 */
	public String getTargetPackage() {
		String s = "";
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Parcelable parcelable = extras.getParcelable(Intent.EXTRA_SHORTCUT_INTENT);
			if (parcelable instanceof Intent) {
				s = getComponentString((Intent)parcelable);
			}
		}
		return s;
	}
	
	public static String getComponentString(Intent intent) {
		String componentName = "";
		if (intent == null) {
			return componentName;
		}
		ComponentName componentNameObj = intent.getComponent();
		if (componentNameObj == null) {
			return componentName;
		}
		componentName = componentNameObj.flattenToShortString();
		return componentName;
	}

	/**
	 * Looks the shortcut up through LauncherShortcut by the intent's component string; an intent
	 * without an explicit component is looked up with an empty string.
	 */
	public static boolean isInstalled(Context context, Intent launcher) {
		LauncherShortcut shortcut = LauncherShortcut.getInstance(context);
		String packageName = getComponentString(launcher);
		return shortcut.hasShortcut(shortcut.getLauncherPackage(true), packageName);
	}
	
	public boolean isInstalled() {
		LauncherShortcut shortcut = LauncherShortcut.getInstance(context);
		String packageName = getTargetPackage();
		return shortcut.hasShortcut(shortcut.getLauncherPackage(true), packageName);
	}

	/**
	 * 
	 * 判断桌面是否存在快捷方式，如果不存在则创建一个
	 * 
	 * @param context
	 */
	public static void createDesktopShortcutIfNeeded(Context context){
		// 如果还没有创建过快捷方式
		boolean isDesktopShortcutCreated = false;
		// The stored flag is read first, so the launcher query runs only until a shortcut has been
		// created here; if one already exists, the flag stays false, and any exception is ignored
		// until the next call.
		try {
			isDesktopShortcutCreated = GlobalPref.getInstance().isDesktopShortcutCreated();
			if (!isDesktopShortcutCreated) {
				boolean isHasShortcut = hasDesktopShortcut(context);
				if (!isHasShortcut) {
					createDesktopShortcut(context);
					// The flag is set only after the broadcast is sent, so a failure before this
					// point leaves creation to a later call.
					GlobalPref.getInstance().setDesktopShortcutCreated(true);
				}
			}
		} catch (Exception e) {
			// 无所谓了
		}
	}
	
	
	private static void createDesktopShortcut(Context context) {
		Intent intentTmp = new Intent(SHORTCUT_INTENT_ACTION);
		intentTmp.putExtra("duplicate", false);
		intentTmp.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name_desktop));
		intentTmp.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.main_icon));
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(context, SplashActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intentTmp.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(intentTmp);
	}
	
	private static final String SHORTCUT_INTENT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static boolean hasDesktopShortcut(Context context) {
		String uriStr;
		// the launcher's settings provider authority differs below API level 8
		if (Build.VERSION.SDK_INT < 8) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}
	
		final Uri CONTENT_URI = Uri.parse(uriStr);
		// Matches favorites whose title equals the desktop app name, so a shortcut that has been
		// renamed is not found.
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?", new String[]{context.getString(R.string.app_name_desktop)}, null);
	
		// A null cursor, as when the provider is absent, counts as no shortcut.
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
}
