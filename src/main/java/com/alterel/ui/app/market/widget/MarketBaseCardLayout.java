package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alterel.ui.app.market.MarketApp;

/**
 * A card of the market lists. A subclass inflates its views in initView (called from the
 * constructor, with mContext set) and shows an entry in load; taps go to the item listener with
 * the card's position id.
 */
public abstract class MarketBaseCardLayout extends LinearLayout {
    protected Context mContext;
    protected ItemClickListener mOnItemOperListener;
    protected String mPosId = "";
    protected String mParentId = "";
    private int screenWidth;

    public MarketBaseCardLayout(Context context) {
        this(context, null);
    }

    public MarketBaseCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        initView(context);
    }

    protected abstract void initView(Context context);

    /**
     * Shows app.
     *
     * @param position the row or id the card's images load under
     * @param loadBigImage whether images may load now (false during a fling)
     * @param isOnline whether the extra information of the entry is shown
     */
    public abstract void load(MarketApp app, int position, boolean loadBigImage, boolean isOnline);

    /** Shows the rank of the card in a top list; by default a card shows no rank. */
    public void setTopNum(int position) {
    }

    /** Loads the "guess you like" row of the card for pkgName; by default a card has none. */
    public void loadGuessData(String pkgName) {
    }

    public void setOnItemOperListener(ItemClickListener listener) {
        mOnItemOperListener = listener;
    }

    public void setPosId(String posId) {
        mPosId = posId;
    }

    public String getPosId() {
        return mPosId;
    }

    /** The position id of the list the card is shown in. */
    public void setParentId(String parentId) {
        mParentId = parentId;
        if (TextUtils.isEmpty(mPosId)) {
            mPosId = parentId;
        }
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    /** The screen width given by the list, else the display's width. */
    public int getScreenWidth() {
        if (screenWidth > 0) {
            return screenWidth;
        }
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** The description as shown: trimmed, "" for none. */
    protected String getDesc(String desc) {
        return desc == null ? "" : desc.trim();
    }

    /** Shows the card as a full-width row. */
    public void show() {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setVisibility(View.VISIBLE);
    }

    /** Hides the card; in a list it keeps a 1 px row. */
    public void hide() {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        setVisibility(View.GONE);
    }
}
