/*
 * Shows a header row for browsing history. Inflation wires the `to_history` view to a click
 * listener bound to this layout. The listener stored by `setOnClickMoreListener` is set from
 * outside. `show` and `hide` switch between natural height and a 1-pixel collapsed row inside an
 * `AbsListView`.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.alterel.resources.ResourceHelper;

public class MarketRecommendHistoryLayout extends RelativeLayout{

    //外部可设置跳转历史记录listener
    HistoryClearListener moreListener;

    private Context context;

    public MarketRecommendHistoryLayout(Context context){
        this(context , null);
    }

    public MarketRecommendHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context)
                .inflate(ResourceHelper.getLayoutId(this.context ,
                        "market_recommend_history_header_layout") , this);

        // The listener is constructed with this layout rather than with `moreListener`, so setting
        // the listener later needs no re-wiring.
        findViewById(ResourceHelper.getId(this.context ,
                "to_history")).setOnClickListener(new HistoryClearClickListener(this));
    }

    public void setOnClickMoreListener(HistoryClearListener moreClickListener){
        this.moreListener = moreClickListener;
    }

    public void hide() {
        if (getVisibility() == View.GONE)
            return;

        // Returns early when already `GONE`, so repeated calls do not reset the layout params.
        final AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        this.setLayoutParams(p);
        setVisibility(View.GONE);
    }

    public void show() {
        if (getVisibility() == View.VISIBLE)
            return;

        final AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(p);
        setVisibility(View.VISIBLE);
    }

}
