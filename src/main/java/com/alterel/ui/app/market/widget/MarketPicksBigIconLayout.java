/*
 * Binds one market app to an icon-style list row: initView inflates the row and initHolder caches
 * its views, then load fills title, subtitle, description, icon and a new/hot badge and wires the
 * row and its download button to separate click listeners. Every load hides the rank view and only
 * setTopNum reveals it, so setTopNum has to follow load for the first three positions to show
 * their rank. An embedded guess-you-like section is refreshed or hidden per app, with its items
 * arriving through loadGuessData.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

public class MarketPicksBigIconLayout extends MarketBaseCardLayout {

    private GuessYouLikeItemHolder holder;

    public MarketPicksBigIconLayout(Context context) {
        this(context, null);
    }

    public MarketPicksBigIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        inflateLayout(context, this);
    }

    /**
     * Public and separate from inflation, but it searches this view's own hierarchy, so it finds
     * the views only after the row layout has been inflated into this view.
     */
    public void initHolder() {
        holder = new GuessYouLikeItemHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceHelper.getId(mContext, "imageview_icon"));
        holder.title = (TextView) findViewById(ResourceHelper.getId(mContext, "app_name"));
        holder.imageView = (ImageView) findViewById(ResourceHelper.getId(mContext, "app_tag"));
        holder.subtitle = (TextView) findViewById(ResourceHelper.getId(mContext, "app_use_num"));
        holder.rating = (TextView) findViewById(ResourceHelper.getId(mContext, "top_num"));
        holder.desc = (TextView) findViewById(ResourceHelper.getId(mContext, "app_desc"));
        holder.downloadButton = (Button) findViewById(ResourceHelper.getId(mContext, "btn_download"));
        holder.layout = (MarketItemGuessYouLikeLayout) findViewById(ResourceHelper.getId(mContext, "guess_layout"));
    }

    public void inflateLayout(Context context, ViewGroup viewGroup) {
        LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(mContext, "market_picks_item_big_icon_layout"),
                viewGroup);
        initHolder();
    }

    @Override
    public void load(MarketApp data, int position, boolean loadBigImage, boolean isOnline) {
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        } else {
            holder.title.setText("");
        }

        // With isOnline the extra info is appended, with a space only when the use count is not
        // blank: "10K" and "Tools" give "10K Tools", while "" and "Tools" give just "Tools".
        String text = data.getUseNum();
        if (isOnline) {
            if (!TextUtils.isEmpty(text.trim())) {
                text = text + " ";
            }
            text = text + data.getExtraInfo();
        }
        // The text is still set below even when the view is hidden, so a blank value leaves no
        // earlier text behind.
        if (TextUtils.isEmpty(text.trim())) {
            MarketViewUtils.setVisibility(holder.subtitle, View.GONE);
        } else {
            MarketViewUtils.setVisibility(holder.subtitle, View.VISIBLE);
        }
        holder.subtitle.setText(text);
        String desc = getDesc(data.getDescription());
        if (data.isShowDesc() && !TextUtils.isEmpty(desc)) {
            MarketViewUtils.setVisibility(holder.desc, View.VISIBLE);
        } else {
            MarketViewUtils.setVisibility(holder.desc, View.GONE);
        }
        holder.desc.setText(desc);
        // Cleared on each load because setTopNum only ever makes the rank visible; without this, a
        // later load for a position past 3 would keep the old number.
        holder.rating.setVisibility(View.GONE);
        holder.icon.load(data.getIconUrl(), 0, Boolean.valueOf(loadBigImage), position);
        // Tag type 1 shows the new badge and 2 the hot badge; 0 and any other value hide it.
        switch (data.getTagType()) {
            case 0:
                MarketViewUtils.setVisibility(holder.imageView, View.GONE);
                break;
            case 1:
                MarketViewUtils.setVisibility(holder.imageView, View.VISIBLE);
                holder.imageView.setImageResource(ResourceHelper.getDrawableId(mContext, "market_app_new"));
                break;
            case 2:
                MarketViewUtils.setVisibility(holder.imageView, View.VISIBLE);
                holder.imageView.setImageResource(ResourceHelper.getDrawableId(mContext, "market_app_hot"));
                break;
            default:
                MarketViewUtils.setVisibility(holder.imageView, View.GONE);
                break;
        }
        setOnClickListener(new PicksBigIconClickListener(this, data));
        MarketViewUtils.bindButton(holder.downloadButton, data);
        holder.downloadButton.setOnClickListener(new PicksBigIconItemClickListener(this, data));
        if (data.isShowGuessLayout()) {
            holder.layout.refresh();
        } else {
            holder.layout.hide();
        }
    }

    @Override
    public void setTopNum(int position) {
        // Position is zero-based: position 0 shows "1", position 2 shows "3", and position 3 or
        // beyond leaves the view as load set it. A shown rank also hides the badge.
        int top = position + 1;
        if (top <= 3) {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(String.valueOf(top));
            MarketViewUtils.setVisibility(holder.imageView, View.GONE);
        }
    }

    @Override
    public void loadGuessData(String data) {
        if (holder != null && holder.layout != null) {
            holder.layout.loadItems(data);
        }
    }
}
