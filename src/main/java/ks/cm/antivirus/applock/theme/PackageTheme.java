/*
 * Builds theme metadata from an installed theme package by reading that package's own resources.
 * The constructor gets a context for the package and its install time. It then reads a string
 * resource for the default name and an XML resource of String entries for thumbnail, version,
 * minimum app version, order and per-locale names. Any failure is swallowed and leaves fields at
 * their defaults, and the getters expose the result through ITheme.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PackageTheme implements ITheme {
    
    private String packageName;
    private String name;
    private String thumbnailUrl;
    private String version;
    private String cmsVersion;
    private int order;
    private HashMap<String, String> localeNames;
    private long installTime;
    private Context packageContext;

    public PackageTheme(String packageName) {
        order = 10000;
        localeNames = new HashMap<String, String>();
        packageContext = null;

        Context context = null;
        try {
            context = MobileDubaApplication.getInstance().getApplicationContext();
            packageContext = context.createPackageContext(packageName, 0);
            PackageInfo lockscreenInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // The current time is only a fallback; above API level 8 the package's first install
            // time replaces it.
            installTime = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT > 8) {
                installTime = lockscreenInfo.firstInstallTime;
            }
        } catch (Exception ex) {
            // If the package cannot be found, the object keeps a null package name, null texts,
            // order 10000 and an empty locale map.
            return;
        }

        this.packageName = packageName;
        try {
            // Parsing failures are swallowed here, including a non-numeric order or a missing
            // theme_data resource, so the theme keeps whatever was read before the failure.
            parseThemeData();
        } catch (Throwable e) {
        }
    }

    private void parseThemeData() {

        try {
            // getIdentifier gives 0 when the resource is absent, so getString throws and the name
            // stays null unless theme_data supplies one.
            int result = packageContext.getResources().getIdentifier("applock_theme_info_name", "string", packageName);
            name = packageContext.getResources().getString(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Resources resources = packageContext.getResources();
        int xmlId = resources.getIdentifier("theme_data", "xml", packageName);
        XmlResourceParser parser = packageContext.getResources().getXml(xmlId);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (XmlPullParser.START_TAG == parser.getEventType()) {
                    String tag = parser.getName();
                    // Only tags named String whose first attribute is name are read; that
                    // attribute's value selects which field is filled.
                    if (TAG_STRING.equals(tag) && KEY_NAME.equals(parser.getAttributeName(0))) {
                        String name = parser.getAttributeValue(0);
                        if (THUMBNAIL.equals(name)) {
                            // next() moves to the text event inside the tag; an empty element
                            // leaves getText returning null.
                            parser.next();
                            thumbnailUrl = parser.getText();
                        } else if (VERSION.equals(name)) {
                            parser.next();
                            version = parser.getText();
                        } else if (CMS_VERSION.equals(name)) {
                            parser.next();
                            cmsVersion = parser.getText();
                        } else if (KEY_NAME.equals(name)) {
                            parser.next();
                            // The local variable shadows the field here, so this.name is required;
                            // this value replaces the name read from the string resource.
                            this.name = parser.getText();
                        } else if (ORDER.equals(name)) {
                            parser.next();
                            // A non-numeric value throws NumberFormatException, which neither
                            // catch below handles, so parsing stops with the parser closed.
                            order = Integer.parseInt(parser.getText(), 10);
                        } else if (name != null && name.startsWith(KEY_NAME)) {
                            parser.next();
                            String title = parser.getText();
                            String localeName = name.replace(NAME_PREFIX, "");
                            localeNames.put(localeName, title);
                        }
                    }
                }
                parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return name;
    }

    public String getLocalizedTitle() {
        Locale locale = Locale.getDefault();
        // Keys must equal Locale.toString exactly, e.g. en_US, so an entry stored under en alone
        // is not used on an en_US device.
        if (localeNames.containsKey(locale.toString())) {
            return localeNames.get(locale.toString());
        } else {
            return getTitle();
        }
    }

    public String getVersionName() {
        return version;
    }

    public String getAuthor() {
        // The minimum app version (cmsVersion) this theme needs
        return cmsVersion;
    }

    public long getTimestamp() {
        return 0;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getStatusFlags() {
        return 2;
    };
    
    @Override
    public long getInstallTime() {
        return installTime;
    }
    
    @Override
    public int getVersionCode() {
        // The order doubles as the version code, which is how toContentValues stores it as
        // theme_order.
        return order;
    }
    
    @Override
    public Map<String, String> getProperties() {
        return localeNames;
    }

    private static final String KEY_VERSION = "version";
    private static final String KEY_CMS_VERSION = "cmsVersion";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String NAME_PREFIX = "name_";
    private static final String KEY_NAME = "name";
    private static final String TAG_STRING = "String";
    private static final String KEY_ORDER = "order";
    private static final String THUMBNAIL = KEY_THUMBNAIL;
    private static final String VERSION = KEY_VERSION;
    private static final String CMS_VERSION = KEY_CMS_VERSION;
    private static final String ORDER = KEY_ORDER;
}
