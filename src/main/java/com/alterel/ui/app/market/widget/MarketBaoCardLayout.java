package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * The "bao" card at the top of the picks list: a big picture that folds away as the list scrolls,
 * above a bar with the app's icon, name, description and button. It opens by pushing a snapshot
 * of the list down (startShowAnimation). A second instance made with initAsFake shows only the
 * bar, pinned over the list while the real card folds.
 */
public class MarketBaoCardLayout extends LinearLayout {
    private static final int PICTURE_HEIGHT_DP = 150;
    private static final int SHOW_DURATION_MS = 400;
    private static final int PULSE_DURATION_MS = 600;

    protected Context mContext;
    ItemClickListener mOnItemOperListener;
    String mPosId = "11";
    private MarketApp app;
    private final AppIconImageView picture;
    private final LinearLayout bar;
    private final AppIconImageView icon;
    private final TextView title;
    private final TextView desc;
    private final MarketButton button;
    private final int pictureHeight;
    private boolean fake;
    private boolean folded;
    private boolean iconLoaded;
    private boolean pulsing;

    public MarketBaoCardLayout(Context context) {
        this(context, null);
    }

    public MarketBaoCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        pictureHeight = (int) (PICTURE_HEIGHT_DP * density);
        int pad = (int) (8 * density);

        picture = new AppIconImageView(context);
        picture.setDefaultImageType(1);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, pictureHeight));

        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        icon = new AppIconImageView(context);
        int iconSize = (int) (48 * density);
        bar.addView(icon, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setSingleLine(true);
        desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        desc.setSingleLine(true);
        texts.addView(title);
        texts.addView(desc);
        bar.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button = new MarketButton(context);
        bar.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemOperListener(ItemClickListener listener) {
        mOnItemOperListener = listener;
    }

    /** Makes this the pinned copy: only the bar shows, the picture stays folded. */
    public void initAsFake() {
        fake = true;
        picture.setVisibility(View.GONE);
        folded = true;
    }

    /** Shows app; images load under viewId. */
    public void bindData(MarketApp app, int viewId) {
        this.app = app;
        iconLoaded = false;
        if (!fake) {
            picture.load(app.getPicUrl(), 0, true, viewId);
        }
        icon.loadWithCallback(app.getIconUrl(), 0, true, viewId, new BaoCardCallback(this), 20);
        refreshView();
        setOnClickListener(new BaoCardClickListener(this, app));
        button.setOnClickListener(new BaoCardItemClickListener(this, app));
    }

    /** Shows the app's texts and the button for its current install state. */
    public void refreshView() {
        if (app == null) {
            return;
        }
        app.refreshStatus(mContext);
        title.setText(app.getTitle());
        desc.setText(app.getDescription());
        MarketViewUtils.bindButton(button, app);
    }

    /** The pinned copy takes over the real card's entry. */
    public void updateFake() {
        refreshView();
    }

    public boolean hasData() {
        return app != null;
    }

    public boolean containsPackage(String pkgName) {
        return app != null && TextUtils.equals(app.getPkgName(), pkgName);
    }

    public void reportShow() {
        if (app != null) {
            MarketViewUtils.reportShow(app, mPosId, null);
        }
    }

    public void show() {
        if (!fake) {
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (!fake) {
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        }
        setVisibility(View.GONE);
    }

    /** The height that folds away: the picture's. */
    public int getFoldOffset() {
        return folded ? 0 : pictureHeight;
    }

    /** Folds the picture away as factor goes from 0 (open) to 1 (folded). */
    public void setScrollFactor(float factor) {
        float f = Math.max(0f, Math.min(1f, factor));
        ViewHelper.setAlpha(picture, 1f - f);
    }

    /** Starts folding the picture; false when it is already folded. */
    public boolean fold() {
        if (folded) {
            return false;
        }
        folded = true;
        return true;
    }

    /** Ends a fold: the picture is gone and the bar stays. */
    public void finishFold() {
        picture.setVisibility(View.GONE);
        ViewHelper.setAlpha(picture, 1f);
    }

    /**
     * Opens the card: listCache, a snapshot of the list as it was, slides down by the card's
     * height while the card fades in; the card's icon starts pulsing at the end.
     */
    public void startShowAnimation(ImageView listCache) {
        onAnimationPrepare();
        ObjectAnimator slide = ObjectAnimator.ofFloat(listCache, "translationY", 0f, getHeight());
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slide, fade);
        set.setDuration(SHOW_DURATION_MS);
        set.addListener(new BaoCardAnimatorListener(this));
        ObjectAnimator pulse = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.1f, 1f);
        pulse.setDuration(PULSE_DURATION_MS);
        set.addListener(new BaoCardAnimatorEndListener(this, pulse));
        onAnimationStart();
        set.start();
    }

    /** Plays the icon pulse of the pinned copy. */
    public void playAnimation() {
        animateImage(icon);
    }

    /** One pulse of image; it repeats while the icon is loaded and the card shown. */
    void animateImage(ImageView image) {
        animateImage((View) image);
    }

    private void animateImage(View image) {
        if (!iconLoaded || getVisibility() != View.VISIBLE) {
            pulsing = false;
            return;
        }
        pulsing = true;
        ObjectAnimator pulse = ObjectAnimator.ofFloat(image, "scaleY", 1f, 1.1f, 1f);
        pulse.setDuration(PULSE_DURATION_MS);
        pulse.setStartDelay(2000L);
        pulse.addListener(new BaoCardImageAnimatorListener(this, (ImageView) image));
        pulse.start();
    }

    void onImageAnimationDone() {
        pulsing = false;
    }

    void onIconLoaded() {
        iconLoaded = true;
        if (fake && !pulsing) {
            playAnimation();
        }
    }

    void onAnimationDone() {
        onAnimationEnd();
    }

    /** Before the show animation starts. */
    protected void onAnimationPrepare() {
        ViewHelper.setAlpha(this, 0f);
    }

    /** The show animation starts. */
    protected void onAnimationStart() {
    }

    /** The show animation ended. */
    protected void onAnimationEnd() {
        ViewHelper.setAlpha(this, 1f);
    }
}
