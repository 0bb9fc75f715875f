/*
 * Binds one game to a big card with a small icon, a large image, a title, a player-count line and
 * a new/hot badge; initView inflates the card, initHolder caches its views, and load fills them.
 * The player line is the first count ending in "+" found in the download-count text, followed by a
 * localized suffix. The rank uses the view held as desc (the top_num view): load hides it and a
 * later setTopNum shows it for the first three positions. The whole card and its app_layout
 * container have separate click listeners.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketPicksGameBigCardLayout extends MarketBaseCardLayout {
    private GuessYouLikeViewHolder holder;

    public MarketPicksGameBigCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketPicksGameBigCardLayout(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        inflateLayout(context, this);
    }

    /**
     * Searches this view's hierarchy, so it must run after the card layout has been inflated into
     * this view.
     */
    public void initHolder() {
        holder = new GuessYouLikeViewHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceHelper.getId(mContext, "app"));
        holder.secondIcon = (AppIconImageView) findViewById(ResourceHelper.getId(mContext, "image_big"));
        holder.container = (LinearLayout) findViewById(ResourceHelper.getId(mContext, "app_layout"));
        holder.title = (TextView) findViewById(ResourceHelper.getId(mContext, "app_name"));
        holder.imageView = (ImageView) findViewById(ResourceHelper.getId(mContext, "app_tag"));
        holder.subtitle = (TextView) findViewById(ResourceHelper.getId(mContext, "app_use_num"));
        holder.desc = (TextView) findViewById(ResourceHelper.getId(mContext, "top_num"));
        holder.layout = (MarketItemGuessYouLikeLayout) findViewById(ResourceHelper.getId(mContext, "guess_layout"));
    }

    public void inflateLayout(Context context, ViewGroup viewGroup) {
        LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(mContext, "market_picks_item_game_big_card_layout"),
                viewGroup);
        initHolder();
    }

    @Override
    public void load(MarketApp data, int position, boolean loadBigImage, boolean isOnline) {
        String name = data.getTitle();
        if (!TextUtils.isEmpty(name)) {
            holder.title.setText(name);
        } else {
            holder.title.setText("");
        }
        //player number.
        holder.subtitle.setText(parsePlayerCount(data.getDownloadCount())
                + " " + mContext.getResources().getString(ResourceHelper.getStringId("market_picks_game_player")));
        // Hidden on every load because setTopNum only ever shows it.
        holder.desc.setVisibility(View.GONE);
        holder.icon.load(data.getIconUrl(), 0, Boolean.valueOf(loadBigImage), position);
        holder.secondIcon.setDefaultImageType(13);
        holder.secondIcon.load(data.getBigImageUrl(), 0, Boolean.valueOf(loadBigImage), position);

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
        setOnClickListener(new PicksGameBigCardClickListener(this, data));
        holder.container.setOnClickListener(new PicksGameBigCardItemClickListener(this, data));
        if (data.isShowGuessLayout()) {
            holder.layout.refresh();
        } else {
            holder.layout.hide();
        }
    }
    
    // Extracts a count such as "1,000+" from the text, or "0" if none.
    private String parsePlayerCount(String input) {
        // The pattern needs digits, optional comma-separated digit groups, then a literal plus,
        // and only the first match is used: "1,000,000+" matches whole, "5000" without a plus
        // finds nothing and returns "0", and "12,5+" also matches since group lengths are not
        // checked.
        String output = "0";
        Pattern p = Pattern.compile("\\d+(,\\d+)*\\+");
        Matcher m = p.matcher(input);
        if (m.find()) {
            output = m.group();
        }
        
        return output;
    }
    
    @Override
    public void setTopNum(int position) {
        // Positions 0 to 2 show "1" to "3"; later positions change nothing, and a shown rank hides
        // the badge.
        int top = position + 1;
        if (top <= 3) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(String.valueOf(top));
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
