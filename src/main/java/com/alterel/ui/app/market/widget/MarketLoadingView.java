package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning wheel with a line of text under it, shown while market data loads. The SMALL type
 * (for list footers) has a small wheel and no text.
 */
public class MarketLoadingView extends LinearLayout {
    public enum TYPE {
        SMALL,
        BIG
    }

    private final ProgressBar progress;
    private final TextView text;
    private TYPE type = TYPE.BIG;

    public MarketLoadingView(Context context) {
        this(context, null);
    }

    public MarketLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setType(TYPE type) {
        this.type = type;
        float density = getResources().getDisplayMetrics().density;
        int size = (int) ((type == TYPE.SMALL ? 24 : 48) * density);
        progress.setLayoutParams(new LayoutParams(size, size));
        text.setVisibility(type == TYPE.SMALL ? GONE : VISIBLE);
    }

    public TYPE getType() {
        return type;
    }

    public void setLoadingText(String loadingText) {
        text.setText(loadingText);
    }

    public CharSequence getLoadingText() {
        return text.getText();
    }
}
