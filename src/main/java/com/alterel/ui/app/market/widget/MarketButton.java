package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The action button of a market entry (download, update, open): setCurrent sets its background
 * and its word together.
 */
public class MarketButton extends Button {
    private int currentBackground;

    public MarketButton(Context context) {
        super(context);
    }

    public MarketButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows text on the drawable backgroundId (0 keeps the background). */
    public void setCurrent(int backgroundId, String text) {
        if (backgroundId != 0 && backgroundId != currentBackground) {
            setBackgroundResource(backgroundId);
            currentBackground = backgroundId;
        }
        setText(text);
    }

    public int getCurrentBackground() {
        return currentBackground;
    }
}
