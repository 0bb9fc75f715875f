/*
 * Holds the metadata of one app-lock theme and returns it through the ITheme getters. The cursor
 * constructor reads one provider row by fixed column position and parses a JSON object of string
 * properties. It also derives status flags from the install time and from the theme package stored
 * in AppLockPrefs. The one-argument constructor sets only the manager and leaves every other field
 * for a subclass to fill.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.json.JSONException;
import org.json.JSONObject;

class BaseTheme implements ITheme {

    final ThemeManagerClient manager;
    protected String		packageName;
    protected String		versionName;
    protected int			versionCode;
    protected String		author;
    protected long			timestamp;
    protected String		thumbnailUrl;
    protected String		title;
    protected long			installTime;
    /**
     * Bit set built in the cursor constructor: 1 for not installed, 2 for installed, and 8 when
     * this package is the one stored as the current display name.
     */
    protected int			statusFlags;

    /**
     * Keyed strings parsed from column 2; getLocalizedTitle looks up a title here by locale.
     */
    protected Map<String, String>	properties;

    public BaseTheme(ThemeManagerClient thmMan) {
        manager = thmMan;
    }

    public BaseTheme(ThemeManagerClient thmMan, Cursor cursor) {
    	manager = thmMan;
    	// Columns are read by index, so the provider's column order must be: package, title,
    	// property JSON, version name, author, timestamp, thumbnail URL, install time, version
    	// code.
    	packageName = cursor.getString(0);
    	title = cursor.getString(1);
    	properties = new HashMap<String, String>();
    	String jsonString = cursor.getString(2);
    	// A malformed JSON string keeps any keys copied before the failure, and getLocalizedTitle
    	// then falls back to title.
    	try {
    		JSONObject obj = new JSONObject(jsonString);
    		Iterator<String> keys = obj.keys();
    		while (keys.hasNext()) {
    			String key = keys.next();
    			properties.put(key, obj.getString(key));
    		}
    	} catch (JSONException e) {
    		/*
    		 * Don't have localized titles / properties
    		 */
    	}
    	versionName = cursor.getString(3);
    	author = cursor.getString(4);
    	timestamp = cursor.getLong(5);
    	thumbnailUrl = cursor.getString(6);
    	installTime = cursor.getLong(7);
    	versionCode = cursor.getInt(8);
    	statusFlags = 0;
    	// Exactly one of the two install bits is set; for example, install time 0 on the applied
    	// theme gives 1 | 8 = 9.
    	if (installTime > 0) {
    		// installed
    		statusFlags |= 2;
    	} else {
    		// not installed
    		statusFlags |= 1;
    	}
    	if (AppLockPrefs.getInstance().getDisplayName().equals(packageName)) {
    		// applied
    		statusFlags |= 8;
    	}
    }
    
	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public String getTitle() {
		return title;
	}

    /**
     * Returns the property whose key equals the current locale string, else the plain title; for
     * example, if getLocale returns "fr" and the JSON was {"fr":"Nuit"}, the result is "Nuit".
     */
    @Override
    public String getLocalizedTitle() {
    	Context context = MobileDubaApplication.getInstance();
    	String locale = IntentUtils.getInstance(context).getLocale();
    	if (properties.containsKey(locale)) {
    		return properties.get(locale);
    	} else {
    		return title;
    	}
    }

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
    
    @Override
	public int getStatusFlags() {
		return statusFlags;
	}

    @Override
    public long getInstallTime() {
    	return installTime;
    }
}
