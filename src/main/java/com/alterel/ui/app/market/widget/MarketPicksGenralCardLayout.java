/*
 * Binds one market app to a general list card: initView inflates the card and initHolder caches
 * its views, then load fills title, subtitle, description, icon and new/hot badge and binds the
 * download button. Whether the whole card reacts to taps depends on listenItemClick, which
 * setListenItemClick must set before load to affect that binding. Load hides the rank view (held
 * as tag), and a later setTopNum shows it for the first three positions. An embedded
 * guess-you-like section is refreshed or hidden per app and is fed by loadGuessData.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

public class MarketPicksGenralCardLayout extends MarketBaseCardLayout {
    private PicksSubjectViewHolder holder;

    /**
     * True by default, so the card gets a click listener unless a caller turns it off before load.
     */
    private boolean listenItemClick = true;

    public MarketPicksGenralCardLayout(Context context) {
        super(context);
    }

    public MarketPicksGenralCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        inflateLayout(context, this);
    }

    public void initHolder() {
        holder = new PicksSubjectViewHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceHelper.getId(mContext, "imageview_icon"));
        holder.title = (TextView) findViewById(ResourceHelper.getId(mContext, "app_name"));
        holder.imageView = (ImageView) findViewById(ResourceHelper.getId(mContext, "app_tag"));
        holder.subtitle = (TextView) findViewById(ResourceHelper.getId(mContext, "app_use_num"));
        holder.desc = (TextView) findViewById(ResourceHelper.getId(mContext, "app_desc"));
        holder.tag = (TextView) findViewById(ResourceHelper.getId(mContext, "top_num"));
        holder.downloadButton = (MarketButton) findViewById(ResourceHelper.getId(mContext, "btn_download"));
        holder.itemView = findViewById(ResourceHelper.getId(mContext, "cover"));
        holder.layout = (MarketItemGuessYouLikeLayout) findViewById(ResourceHelper.getId(mContext, "guess_layout"));
    }

    public void inflateLayout(Context context, ViewGroup viewGroup) {
        LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(mContext, "market_adapter_pick_listadapter"),
                viewGroup);
        initHolder();
    }

    /**
     * Looks up root_layout on each call, so the card layout must already be inflated; the padding
     * values are in pixels.
     */
    public void setRootLayoutPadding(int left, int top, int right, int bottom) {
        View root = findViewById(ResourceHelper.getId(mContext, "root_layout"));
        root.setPadding(left, top, right, bottom);
    }

    public void setListenItemClick(boolean listenItemClick) {
        this.listenItemClick = listenItemClick;
    }

    @Override
    public void load(MarketApp data, int position, boolean loadBigImage, boolean isOnline) {
        String name = data.getTitle();
        if (!TextUtils.isEmpty(name)) {
            holder.title.setText(name);
        } else {
            holder.title.setText("");
        }

        // Online rows append the extra info, separated by a space only when the use count is
        // non-blank: "1M" plus "Games" gives "1M Games", and a blank count gives "Games" alone. A
        // result that is blank after trimming hides the subtitle.
        String categoryText = data.getUseNum();
        if (isOnline) {
            if (!TextUtils.isEmpty(categoryText.trim())) {
                categoryText = categoryText + " ";
            }
            categoryText = categoryText + data.getExtraInfo();
        }
        if (TextUtils.isEmpty(categoryText.trim())) {
            MarketViewUtils.setVisibility(holder.subtitle, View.GONE);
        } else {
            MarketViewUtils.setVisibility(holder.subtitle, View.VISIBLE);
        }
        holder.subtitle.setText(categoryText);
        String desc = getDesc(data.getDescription());
        // The description shows only when the app asks for it and getDesc returns a non-empty
        // string; the text is set either way.
        if (data.isShowDesc() && !TextUtils.isEmpty(desc)) {
            MarketViewUtils.setVisibility(holder.desc, View.VISIBLE);
        } else {
            MarketViewUtils.setVisibility(holder.desc, View.GONE);
        }
        holder.desc.setText(desc);
        holder.tag.setVisibility(View.GONE);
        holder.icon.load(data.getIconUrl(), 0, Boolean.valueOf(loadBigImage), position);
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

        // Passing null drops any card listener a previous load attached, so turning the flag off
        // takes effect on the next bind.
        if (listenItemClick) {
            setOnClickListener(new PicksGenralCardClickListener(this, data));
        } else {
            setOnClickListener(null);
        }
        MarketViewUtils.bindButton(holder.downloadButton, data);
        holder.downloadButton.setOnClickListener(new PicksGenralCardItemClickListener(this, data));
        if (data.isShowGuessLayout()) {
            holder.layout.refresh();
        } else {
            holder.layout.hide();
        }
    }

    @Override
    public void setTopNum(int position) {
        // Zero-based: positions 0 to 2 show ranks 1 to 3 and hide the badge, and later positions
        // leave the rank hidden as load left it.
        int top = position + 1;
        if (top <= 3) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(String.valueOf(top));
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
