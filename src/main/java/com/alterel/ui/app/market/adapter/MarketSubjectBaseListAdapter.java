package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.MarketButton;

import java.util.List;

/**
 * The rows of a subject shown as a list: style 0 is a plain app row (icon, name, description,
 * button), style 1 a card with the entry's big picture. A tap on a row or its button opens the
 * entry (the base adapter finds the row from the view's tag).
 */
public class MarketSubjectBaseListAdapter extends MarketSubjectBaseAdapter {
    public static final int STYLE_LIST = 0;
    public static final int STYLE_CARD = 1;
    private static final int TAG_POSITION = 2130706432;

    private final Context context;
    private final int imageSize;
    private int style = STYLE_LIST;

    public MarketSubjectBaseListAdapter(Context context, int imageSize, String subjectId, String subjectType, List items) {
        super(context, subjectType, subjectId, items);
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    private static class RowHolder {
        int style;
        AppIconImageView icon;
        AppIconImageView picture;
        TextView name;
        TextView desc;
        MarketButton button;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = convertView == null ? null : (RowHolder) convertView.getTag();
        if (holder == null || holder.style != style) {
            holder = new RowHolder();
            holder.style = style;
            if (style == STYLE_CARD) {
                convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_app_subject_card_item"), null);
                holder.icon = (AppIconImageView) convertView.findViewById(ResourceHelper.getId(context, "app_s_icon"));
                holder.picture = (AppIconImageView) convertView.findViewById(ResourceHelper.getId(context, "image_big"));
                holder.name = (TextView) convertView.findViewById(ResourceHelper.getId(context, "app_title"));
                holder.desc = (TextView) convertView.findViewById(ResourceHelper.getId(context, "app_detail"));
            } else {
                convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_listadapter"), null);
                holder.icon = (AppIconImageView) convertView.findViewById(ResourceHelper.getId(context, "imageview_icon"));
                holder.name = (TextView) convertView.findViewById(ResourceHelper.getId(context, "app_name"));
                holder.desc = (TextView) convertView.findViewById(ResourceHelper.getId(context, "app_use_num"));
            }
            holder.button = (MarketButton) convertView.findViewById(ResourceHelper.getId(context, "btn_download"));
            convertView.setTag(holder);
        }
        MarketApp app = getApp(position);
        if (app == null) {
            return convertView;
        }
        if (imageLoadEnabled) {
            registerApp(app);
        }
        holder.icon.load(app.getIconUrl(), 0, imageLoadEnabled, imageSize);
        if (holder.picture != null) {
            holder.picture.load(app.getBigImageUrl(), 0, imageLoadEnabled, imageSize);
        }
        holder.name.setText(TextUtils.isEmpty(app.getName()) ? "" : app.getName());
        holder.desc.setText(app.getDescription());
        MarketViewUtils.bindButton(holder.button, app);
        holder.button.setTag(TAG_POSITION, Integer.valueOf(position));
        holder.button.setOnClickListener(itemClickListener);
        convertView.setTag(TAG_POSITION, Integer.valueOf(position));
        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }
}
