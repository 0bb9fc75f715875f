package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.MarketButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Entries grouped by the day of their time stamp (seconds), one group a day in the order the
 * days first come; a tap on a row or its button goes to the ad listener, else opens the entry.
 */
public class MarketTimeExpendbleAdapter extends MarketBaseExpandableListAdapterImp {
    private final Context context;
    private final LayoutInflater inflater;
    private final int imageId;
    private final List<String> days = new ArrayList<String>();
    private final List<List<MarketApp>> groups = new ArrayList<List<MarketApp>>();
    private final HashSet<String> packages = new HashSet<String>();
    private boolean imageLoadEnabled = true;
    private AdActionListener adActionListener;

    public MarketTimeExpendbleAdapter(Context context, int imageId, String source) {
        super(source);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageId = imageId;
    }

    private String dayOf(MarketApp app) {
        return DateFormat.getDateFormat(context).format(new Date(app.getTimestamp() * 1000L));
    }

    @Override
    public boolean addItem(MarketApp app) {
        if (app == null || packages.contains(app.getPkgName())) {
            return false;
        }
        packages.add(app.getPkgName());
        String day = dayOf(app);
        int index = days.indexOf(day);
        if (index < 0) {
            days.add(day);
            groups.add(new ArrayList<MarketApp>());
            index = days.size() - 1;
        }
        groups.get(index).add(app);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getAppCount() {
        return packages.size();
    }

    @Override
    public boolean refreshStatus(String packageName) {
        for (List<MarketApp> group : groups) {
            for (MarketApp app : group) {
                if (TextUtils.equals(app.getPkgName(), packageName)) {
                    int old = app.status;
                    app.refreshStatus(context);
                    if (old != app.status) {
                        notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean remove(String packageName) {
        for (int i = 0; i < groups.size(); i++) {
            List<MarketApp> group = groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                if (TextUtils.equals(group.get(j).getPkgName(), packageName)) {
                    group.remove(j);
                    packages.remove(packageName);
                    if (group.isEmpty()) {
                        groups.remove(i);
                        days.remove(i);
                    }
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean enabled = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING;
        if (enabled && !imageLoadEnabled) {
            imageLoadEnabled = true;
            notifyDataSetChanged();
        }
        imageLoadEnabled = enabled;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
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
            convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_recommand_history_groupview"), parent, false);
        }
        TextView title = (TextView) convertView.findViewById(ResourceHelper.getId(context, "group_title"));
        if (title != null) {
            title.setText(days.get(groupPosition));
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
        final MarketApp app = groups.get(groupPosition).get(childPosition);
        if (imageLoadEnabled) {
            registerApp(app);
        }
        holder.icon.load(app.getIconUrl(), 0, imageLoadEnabled, imageId);
        holder.name.setText(app.getName());
        holder.desc.setText(app.getDescription());
        MarketViewUtils.bindButton(holder.button, app);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adActionListener != null) {
                    adActionListener.onAdOpen(app);
                } else {
                    MarketViewUtils.handleAppClick(v.getContext(), getSource(), app, null, true);
                }
            }
        };
        holder.button.setOnClickListener(open);
        convertView.setOnClickListener(open);
        return convertView;
    }
}
