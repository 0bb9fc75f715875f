/*
 * Feeds the app-lock ListView from a master list of AppInfoItem rows. setItems replaces the master
 * list; setFilter rebuilds the visible list, either by a substring match on labels or, with no
 * filter, by grouping locked apps before unlocked ones, each group sorted. While the theme row is
 * enabled and no filter is active, that row sits at position 0, so every position-based method
 * shifts by one. App rows take icons from IconLoader's cache, or load them asynchronously through
 * IconLoadedListener, keyed by the item's key.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;

import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.util.AppLockUtil;

class AppListAdapter extends BaseAdapter {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_THEME = 1;
    /**
     * The theme status of this package, together with the promo window, decides whether the theme
     * row appears.
     */
    public static final String THEME_PACKAGE = "com.alterel.security.applock.diwali";
    final AppLockActivity activity;
    private final ArrayList<AppInfoItem> allItems = new ArrayList<AppInfoItem>();
    private final ArrayList<AppInfoItem> visibleItems = new ArrayList<AppInfoItem>();
    /**
     * The position arithmetic calls length() on this, so callers pass an empty string rather than
     * null to clear the filter.
     */
    private String filterText = "";
    private boolean showThemeItem = true;

    private final LayoutInflater inflater;
    private final IconLoader iconLoader;

    public AppListAdapter(AppLockActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        iconLoader = new IconLoader(context);
        setFilter(filterText);
        ThemeManagerClient themeMgr = new ThemeManagerClient();
        ITheme theme = themeMgr.getTheme(THEME_PACKAGE);
        // The theme row shows only inside the promo window, and only when getTheme returns null or
        // bit 0 of the status flags is set; e.g. flags 0x2 hide it and 0x3 show it.
        showThemeItem = AppLockUtil.isInPromoWindow(System.currentTimeMillis())
                && ((null == theme) || (1 & theme.getStatusFlags()) > 0);
    }

    /**
     * Only allItems is replaced here; visibleItems changes only in setFilter or refresh, so call
     * refresh after setItems for the new rows to appear.
     */
    public void setItems(ArrayList<AppInfoItem> appList) {
        allItems.clear();
        allItems.addAll(appList);
        notifyDataSetChanged();
    }

    // keep filterText private, and provide this interface to notify dirty and
    // refresh
    public void setFilter(String text) {
        filterText = text;
        visibleItems.clear();
        // With no filter, the whole list is regrouped and resorted. With a filter, matches keep
        // master-list order and are not sorted, and matching ignores case, so "cam" matches
        // "Camera".
        if (text == null || text.length() == 0) {
            rebuildList(allItems);
        } else {
            for (AppInfoItem item : allItems) {
                if (item.getLabel().toLowerCase().contains(text.toLowerCase())) {
                    visibleItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        setFilter(filterText);
    }

    /**
     * Updates every item with this package name, which may be several launcher entries of one app.
     * It neither reorders nor notifies, so refresh is needed to move the rows between sections.
     */
    public void setLocked(String app, boolean locked) {
        for (AppInfoItem item : allItems) {
            if (item.getPackageName().equals(app)) {
                item.setLocked(locked);
            }
        }
    }

    private void rebuildList(ArrayList<AppInfoItem> appList) {
        ArrayList<AppInfoItem> lockedItems = new ArrayList<AppInfoItem>();
        ArrayList<AppInfoItem> unlockedItems = new ArrayList<AppInfoItem>();
        AppItemNameOrderComparator nameOrderComparator = new AppItemNameOrderComparator(this);
        visibleItems.clear();
        lockedItems.clear();
        unlockedItems.clear();
        for (AppInfoItem item : appList) {
            String key = item.getKey();
            // Keys starting with ":applock." always go to the unlocked section, whatever their
            // locked flag; getKey must be non-null for every item here.
            if (key.startsWith(":applock.")) {
                unlockedItems.add(item);
            } else if (item.isLocked()) {
                lockedItems.add(item);
            } else {
                unlockedItems.add(item);
            }
        }
        // Both sections put contact or photo apps first and then order by collated label; locked
        // rows always precede unlocked ones in visibleItems.
        Collections.sort(lockedItems, new AppItemNameComparator(this));
        Collections.sort(unlockedItems, nameOrderComparator);
        visibleItems.addAll(lockedItems);
        visibleItems.addAll(unlockedItems);
    }

    public void clearIconCache() {
        iconLoader.shutdown();
    }

    @Override
    public int getCount() {
        // The extra slot is the theme row at position 0; e.g. 10 visible apps give 11 rows.
        if(showThemeItem && filterText.length() == 0){
            return visibleItems.size() + 1;
        }else{
            return visibleItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AppInfoItem getItemAt(int position) {
        if(showThemeItem && filterText.length() == 0 ){
            // Position 0 is the theme row and yields null, so position n maps to visibleItems
            // index n-1.
            return position == 0 ? null : visibleItems.get(position - 1);
        }else{
            return visibleItems.get(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return(showThemeItem && filterText.length() == 0  && position == 0) ? TYPE_THEME:TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types exist only when the theme row can appear, matching getItemViewType.
        return (showThemeItem && filterText.length() == 0 )?2:1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch(getItemViewType(position)) {
            case TYPE_THEME:
                view = createThemeView(position, convertView, parent);
                break;
            case TYPE_ITEM:
                view = createAppView(position, convertView, parent);
                break;
        }
        return view;
    }

    private View createAppView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.intl_activity_layout_applock_select_app_item, parent,
                    false);
        } else {
            view = convertView;
        }
        AppInfoItem item = getItemAt(position);
        TextView nameText = (TextView) view.findViewById(R.id.applock_item_name);
        String appLabel = item.getLabel();
        // Colors the first case-insensitive match of the filter orange; e.g. filter "ca" on
        // "Camera" colors indices 0 to 2, end exclusive, which is "Ca".
        if (filterText != null && filterText.length() > 0) {
            try {
                SpannableString str = new SpannableString(appLabel);
                String lowerAppName = appLabel.toLowerCase();
                int start = lowerAppName.indexOf(filterText.toLowerCase());
                if (start >= 0) {
                    str.setSpan(new ForegroundColorSpan(0xfff6921d),
                            start,
                            start + filterText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameText.setText(str);
                } else {
                    DebugLog.log("AppLock.ui", "Failed to setSpan for app:" + appLabel + ", filter:"
                            + filterText);
                }

            } catch (Exception e) {
                e.printStackTrace();
                nameText.setText(appLabel);
            }
        } else {
            nameText.setText(appLabel);
        }
        ImageView iconView = (ImageView) view.findViewById(R.id.applock_item_icon);
        // Tagging the view with the key lets IconLoadedListener drop a late icon if the view has
        // since been recycled for another row.
        iconView.setTag(item.getKey());
        Drawable icon = iconLoader.getCachedDrawable(item.getKey());
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            // The default icon shows until the asynchronous load reports back through the
            // listener.
            iconView.setImageResource(R.drawable.icon_default);
            iconLoader.loadIconAsync(item, item.getKey(),
                    new IconLoadedListener(this, iconView));
        }
        ImageView switchView = (ImageView) view.findViewById(R.id.applock_item_switch);
        // The switch image's selected state mirrors whether the app is locked.
        switchView.setSelected(item.isLocked());
        return view;
    }

    private View createThemeView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.intl_activity_layout_applock_list_theme_item, parent,
                    false);
        } else {
            view = convertView;
        }
        // The theme row layout is static; no data is bound to it.
        return view;
    }

}
