package ks.cm.antivirus.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * One loaded native ad, as the ad cards show it: its texts, rating, icon and cover image (fetched
 * on first use and kept), and the click hook that the card registers.
 */
public class AdInfo {
    private static final int TIMEOUT_MS = 15000;

    public final String title;
    public final String body;
    public final String callToAction;
    public final boolean hasStarRating;
    public final float starRating;
    public final int starCount;

    final NativeAd nativeAd;
    private Drawable iconDrawable;
    private Drawable imageDrawable;
    private Runnable clickCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AdInfo(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.title = nativeAd.getAdTitle();
        this.body = nativeAd.getAdBody();
        this.callToAction = nativeAd.getAdCallToAction();
        NativeAd.Rating rating = nativeAd.getAdStarRating();
        this.hasStarRating = rating != null && rating.getScale() > 0;
        this.starRating = rating == null ? 0f : (float) rating.getValue();
        this.starCount = rating == null ? 0 : (int) Math.round(rating.getScale());
    }

    public synchronized Drawable getIconDrawable() {
        return iconDrawable;
    }

    public synchronized Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void loadIcon(ImageView view) {
        NativeAd.Image icon = nativeAd.getAdIcon();
        load(icon == null ? null : icon.getUrl(), view, true);
    }

    public void loadImage(ImageView view) {
        NativeAd.Image cover = nativeAd.getAdCoverImage();
        load(cover == null ? null : cover.getUrl(), view, false);
    }

    /** The ad takes the clicks on the views; a click then runs onClick (the card's action). */
    public void registerViewForInteraction(View view, List<View> clickableViews, Runnable onClick) {
        synchronized (this) {
            clickCallback = onClick;
        }
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(view, clickableViews);
    }

    void onClicked() {
        Runnable callback;
        synchronized (this) {
            callback = clickCallback;
        }
        if (callback != null) {
            mainHandler.post(callback);
        }
    }

    private void load(final String url, final ImageView view, final boolean icon) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        view.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                final Drawable drawable = new BitmapDrawable(
                        MobileDubaApplication.getInstance().getResources(), bitmap);
                synchronized (AdInfo.this) {
                    if (icon) {
                        iconDrawable = drawable;
                    } else {
                        imageDrawable = drawable;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been rebound to another ad meanwhile
                        if (url.equals(view.getTag())) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
            }
        }, "AdInfoImage").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
