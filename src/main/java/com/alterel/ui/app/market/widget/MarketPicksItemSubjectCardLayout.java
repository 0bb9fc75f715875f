/*
 * Binds one market app to a subject card with a small icon, a large image, a title, a description,
 * a count line and an action button; initView inflates the card, initHolder caches its views, and
 * load fills them. Unlike the list cards it has no rank or guess-you-like section, and it never
 * hides a line when the text is blank. The card and its action button get separate click
 * listeners.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

public class MarketPicksItemSubjectCardLayout extends MarketBaseCardLayout {
    private AppCardHolder holder;

    public MarketPicksItemSubjectCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketPicksItemSubjectCardLayout(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        inflateLayout(context, this);
    }

    /**
     * Searches this view's hierarchy, so it must follow inflation of the card layout into this
     * view.
     */
    public void initHolder() {
        holder = new AppCardHolder();
        holder.badgeIcon = (AppIconImageView) findViewById(ResourceHelper.getId(mContext, "app_s_icon"));
        holder.titleView = (TextView) findViewById(ResourceHelper.getId(mContext, "app_title"));
        holder.subtitleView = (TextView) findViewById(ResourceHelper.getId(mContext, "app_detail"));
        holder.countView = (TextView) findViewById(ResourceHelper.getId(mContext, "app_cat"));
        holder.icon = (AppIconImageView) findViewById(ResourceHelper.getId(mContext, "image_big"));
        holder.actionButton = (MarketButton) findViewById(ResourceHelper.getId(mContext, "btn_download"));
    }

    public void inflateLayout(Context context, ViewGroup viewGroup) {
        LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(mContext, "market_app_subject_card_item"),
                viewGroup);
        initHolder();
    }

    @Override
    public void load(MarketApp data, int position, boolean loadBigImage, boolean isOnline) {
        String name = data.getTitle();
        if (!TextUtils.isEmpty(name)) {
            holder.titleView.setText(name);
        } else {
            holder.titleView.setText("");
        }

        // Online apps get the extra info appended, with a space only after a non-blank use count:
        // "5K" and "Tools" give "5K Tools".
        String categoryText = data.getUseNum();
        if (isOnline) {
            if (!TextUtils.isEmpty(categoryText.trim())) {
                categoryText = categoryText + " ";
            }
            categoryText = categoryText + data.getExtraInfo();
        }
        holder.countView.setText(categoryText);
        String desc = getDesc(data.getDescription());
        // The description is shown regardless of isShowDesc.
        holder.subtitleView.setText(desc);
        holder.badgeIcon.setDefaultImageType(0);
        // The small view shows the icon URL and the large view the big image URL, each with its
        // own default image type.
        holder.badgeIcon.load(data.getIconUrl(), 0,
                Boolean.valueOf(loadBigImage), position);
        holder.icon.setDefaultImageType(1);
        holder.icon.load(data.getBigImageUrl(), 0, Boolean.valueOf(loadBigImage), position);
        setOnClickListener(new PicksSubjectCardClickListener(this, data));
        MarketViewUtils.bindButton(holder.actionButton, data);
        holder.actionButton.setOnClickListener(new PicksSubjectClickListener(this, data));
    }
}
