/*
 * Holds one row of the app-lock list: a display label, a locked flag, and either a
 * ResolveInfo/ComponentName pair from a launcher entry or a package-name override with an icon
 * resource id. Package name, key and icon lookups each prefer the override or resource id when
 * set, and otherwise fall back to the ResolveInfo or ComponentName.
 */
package ks.cm.antivirus.applock.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AppInfoItem {
    private String LOG_TAG = "AppLockAppInfoItem";
    private boolean locked = false;
    private String label = "";
    /**
     * When non-null, this replaces both the package name and the key; the override-only
     * constructor sets it for entries that have no ResolveInfo.
     */
    private String packageOverride = null;
    /**
     * Zero means no resource, so loadIcon asks the ResolveInfo instead.
     */
    private int iconResId = 0;
    private ResolveInfo resolveInfo;
    private ComponentName componentName;

    public AppInfoItem(ResolveInfo ri, boolean locked, String label, ComponentName cn,
            String pn, int iconResId) {
        this.resolveInfo = ri;
        this.label = label;
        this.locked = locked;
        this.componentName = cn;
        this.packageOverride = pn;
        this.iconResId = iconResId;
    }

    public AppInfoItem(ResolveInfo ri, boolean locked, String label, ComponentName cn) {
        this(ri, locked, label, cn, null, 0);
    }

    public AppInfoItem(boolean locked, String label, String packageOverride,
            int iconResId) {
        this(null, locked, label, null, packageOverride, iconResId);
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public String getLabel() {
        return label;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getPackageName() {
        return ((packageOverride != null) ? packageOverride : AppLockUtil
                .getResolvePackageName(resolveInfo));
    }

    /**
     * The key tags views and indexes the adapter's icon cache. It is the override if set, else
     * "package - class" from the component (e.g. "a.b - a.b.Main"), and null when neither is set.
     */
    public String getKey() {
        return ((packageOverride != null) ? packageOverride
                : ((componentName != null) ? (componentName.getPackageName() + " - " + componentName
                        .getClassName()) : null));
    }

    /**
     * Requires a ResolveInfo; entries built with the override-only constructor have none.
     */
    public CharSequence loadLabel(PackageManager pm) {
        return resolveInfo.loadLabel(pm);
    }

    public String toString() {
        if (componentName != null) {
            return componentName.toString() + ", " + "name = " + label;
        } else {
            return " CompName is nul , name = " + label;
        }
    }

    /**
     * A resource id that fails to load, or a ResolveInfo icon that throws, both fall back to the
     * default icon drawable, so callers get a drawable unless that fallback also throws.
     */
    public Drawable loadIcon(PackageManager pm) {
        Drawable icon = null;
        if (iconResId != 0) {
            try {
                icon = MobileDubaApplication.getInstance().getResources().getDrawable(iconResId);
            } catch (Exception e) {
                icon = MobileDubaApplication.getInstance().getResources()
                        .getDrawable(R.drawable.icon_default);
            }
        } else {
            try {
                icon = resolveInfo.loadIcon(pm);
            } catch (Exception e) {
                    DebugLog.log(LOG_TAG, "Got Exception ! Failed to loadIcon");
                    icon = MobileDubaApplication.getInstance().getResources()
                            .getDrawable(R.drawable.icon_default);
            }
        }
        return icon;
    }
}
