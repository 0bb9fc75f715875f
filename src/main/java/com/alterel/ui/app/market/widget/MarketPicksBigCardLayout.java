/*
 * Renders one market app as a big card: initView inflates the card layout and caches its child
 * views in a holder, and each load fills them from a MarketApp and attaches separate click
 * listeners for the card and its download button. An embedded guess-you-like section is refreshed
 * or hidden per app, and loadGuessData forwards items to it only once the holder exists. On
 * screens measured over six inches the icon is widened to a fixed 400 dp.
 */
package com.alterel.ui.app.market.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.util.DimenUtils;

public class MarketPicksBigCardLayout extends MarketBaseCardLayout {
    private Context context;
    
    private GuessYouLikeHolder holder;

    /**
     * Only the single-argument constructor computes largeScreen and cardWidth; an instance built
     * through the AttributeSet constructor keeps false and 0, so load never widens its icon.
     */
    private boolean largeScreen = false;
    private int cardWidth = 0;
    
    public MarketPicksBigCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MarketPicksBigCardLayout(Context context) {
        super(context);
        this.context = context;
        this.largeScreen = isLargeScreen(context);
        this.cardWidth = DimenUtils.dpToPx(this.context, 400.0f);
    }

    @Override
    protected void initView(Context context) {
        // Assigns context here as well so the resource lookups below use the context passed in,
        // whatever the field held before.
        this.context = context;
        LayoutInflater.from(this.context).inflate(
                ResourceHelper.getLayoutId(this.context, "market_picks_item_big_layout"), this);
        holder = new GuessYouLikeHolder();
        holder.downloadButton = (MarketButton) findViewById(ResourceHelper.getId(this.context, "btn_download"));
        holder.icon = (AppIconImageView) findViewById(ResourceHelper.getId(this.context, "app_s_icon"));
        holder.title = (TextView) findViewById(ResourceHelper.getId(this.context, "tv_advice"));
        holder.subtitle = (TextView) findViewById(ResourceHelper.getId(this.context, "tv_tag"));
        holder.layout = (MarketItemGuessYouLikeLayout) findViewById(ResourceHelper.getId(this.context, "guess_layout"));
    }

    @Override
    public void load(final MarketApp data, int position, boolean loadBigImage, boolean isOnline) {
        holder.title.setText(data.getTitle());
        holder.subtitle.setText(data.getDescription());

        holder.icon.setDefaultImageType(7);
        holder.icon.load(data.getIconUrl(), 0, Boolean.valueOf(loadBigImage), position);
        // Writes the width straight into the existing layout params object; no layout pass is
        // requested here.
        if (this.largeScreen) {
            holder.icon.getLayoutParams().width = this.cardWidth;
        }
        MarketViewUtils.bindButton(holder.downloadButton, data);
        setOnClickListener(new PicksBigCardClickListener(this, data));
        holder.downloadButton.setOnClickListener(new PicksBigCardItemClickListener(this, data));
        if (data.isShowGuessLayout()) {
            holder.layout.refresh();
        } else {
            holder.layout.hide();
        }
    }

    // Screen diagonal in inches above 6 counts as a large screen.
    private boolean isLargeScreen(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width in inches is pixels over dpi, an int divided by a float, so nothing is
            // truncated. Example: 1080 px and 1920 px at 420 dpi give about 2.57 and 4.57 in,
            // squares 6.61 + 20.90, diagonal about 5.24 in, so not large.
            double powWidth = Math.pow((metrics.widthPixels / metrics.xdpi), 2);
            double powHeight = Math.pow((metrics.heightPixels / metrics.ydpi), 2);
            double fromMetic = Math.sqrt(powWidth + powHeight);
            return fromMetic > 6.0;
        }
        return false;
    }

    @Override
    public void loadGuessData(String data) {
        if (holder != null && holder.layout != null) {
            holder.layout.loadItems(data);
        }
    }
}
