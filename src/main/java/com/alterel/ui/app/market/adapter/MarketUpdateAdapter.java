package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.MarketButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The update screen's list in two groups: group 0 the apps that have an update, group 1 the apps
 * updated while the screen is open. The callback is told of a tapped update and of an empty list.
 */
public class MarketUpdateAdapter extends BaseExpandableListAdapter {
    public static final int GROUP_TO_UPDATE = 0;
    public static final int GROUP_UPDATED = 1;

    /** Told by the adapter. */
    public interface Callback {
        void onUpdateClick(MarketApp app);

        /** No app is left in either group. */
        void onListEmpty();
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final List<MarketApp> toUpdate = new ArrayList<MarketApp>();
    private final List<MarketApp> updated = new ArrayList<MarketApp>();
    private Callback callback;

    public MarketUpdateAdapter(Context context, List<MarketApp> apps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        for (MarketApp app : apps) {
            if (app != null) {
                toUpdate.add(app);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private List<MarketApp> group(int groupPosition) {
        return groupPosition == GROUP_TO_UPDATE ? toUpdate : updated;
    }

    private static MarketApp find(List<MarketApp> list, String pkgName) {
        for (MarketApp app : list) {
            if (TextUtils.equals(app.getPkgName(), pkgName)) {
                return app;
            }
        }
        return null;
    }

    /** The package was uninstalled: it leaves the list. */
    public void removePackage(String pkgName) {
        MarketApp app = find(toUpdate, pkgName);
        boolean removed = app != null && toUpdate.remove(app);
        app = find(updated, pkgName);
        removed |= app != null && updated.remove(app);
        if (removed) {
            notifyDataSetChanged();
            if (toUpdate.isEmpty() && updated.isEmpty() && callback != null) {
                callback.onListEmpty();
            }
        }
    }

    /** The package was replaced: at the listed version or newer it moves to the updated group. */
    public void updatePackage(PackageInfo info) {
        MarketApp app = find(toUpdate, info.packageName);
        if (app != null && info.versionCode >= app.getVersionCode()) {
            app.status = 1;
            toUpdate.remove(app);
            updated.add(0, app);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_group_update"), parent, false);
        }
        TextView title = (TextView) convertView.findViewById(ResourceHelper.getId(context, "group_title"));
        if (title != null) {
            String name = groupPosition == GROUP_TO_UPDATE ? "market_update_app" : "market_btn_open";
            int id = ResourceHelper.getStringId(name);
            String text = id == 0 ? "" : context.getString(id);
            title.setText(text + " (" + getChildrenCount(groupPosition) + ")");
        }
        return convertView;
    }

    private static class ChildHolder {
        AppIconImageView icon;
        TextView name;
        TextView desc;
        MarketButton button;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = convertView == null ? null : (ChildHolder) convertView.getTag();
        if (holder == null) {
            convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_listadapter"), parent, false);
            holder = new ChildHolder();
            holder.icon = (AppIconImageView) convertView.findViewById(ResourceHelper.getId(context, "imageview_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceHelper.getId(context, "app_name"));
            holder.desc = (TextView) convertView.findViewById(ResourceHelper.getId(context, "app_use_num"));
            holder.button = (MarketButton) convertView.findViewById(ResourceHelper.getId(context, "btn_download"));
            convertView.setTag(holder);
        }
        final MarketApp app = group(groupPosition).get(childPosition);
        holder.icon.load(app.getIconUrl(), 0, true, childPosition);
        holder.name.setText(app.getName());
        holder.desc.setText(app.getSize());
        MarketViewUtils.bindButton(holder.button, app);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUpdateClick(app);
                }
            }
        });
        return convertView;
    }
}
