package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alterel.resources.ResourceHelper;

/**
 * The beating heart of the "guess you like" rows: a heart on a round background that swells
 * and swaps its blue and white colours a few times (AnimHeartListener swaps them at the end of
 * each beat and asks AnimHeartHandler for the next).
 */
public class MarketAnimHeart extends FrameLayout {
    private static final int BEATS = 4;
    private static final long BEAT_MS = 300L;

    final Context context;
    final View background;
    final ImageView imageView;
    final AnimHeartHandler handler;
    /** 0: blue heart on white; 1: white heart on blue. */
    int state;
    private int beatsLeft;

    public MarketAnimHeart(Context context) {
        this(context, null);
    }

    public MarketAnimHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        background = new View(context);
        background.setBackgroundResource(ResourceHelper.getDrawableId(context, "market_heart_bg_white"));
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setImageResource(ResourceHelper.getDrawableId(context, "market_heart_blue"));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handler = new AnimHeartHandler(this);
    }

    /** Shows the heart and starts its beats anew. */
    public void playAnimation() {
        setVisibility(View.VISIBLE);
        handler.removeMessages(0);
        beatsLeft = BEATS;
        nextFrame();
    }

    /** One beat, while beats are left and the heart is shown. */
    void nextFrame() {
        if (beatsLeft <= 0 || getVisibility() != View.VISIBLE) {
            return;
        }
        beatsLeft--;
        ScaleAnimation beat = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        beat.setDuration(BEAT_MS);
        beat.setAnimationListener(new AnimHeartListener(this));
        imageView.startAnimation(beat);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
