package ks.cm.antivirus.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.cloudconfig.CloudCfgKeys;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Loads the native ad of the result pages' ad card, one at a time, for the placement that the
 * cloud config names ("fb_placement_id" in section "cloud_recommend_config"; without it no ad is
 * asked for). A load starts when a page registers as observer or attaches its activity and no ad
 * is loaded or loading. When an ad arrives, the observers that show none yet hear onItemsReady.
 * The load state goes into the ad card reports.
 */
public class FacebookAdUtility implements AdListener {

    /** A result page that can take an ad card. */
    public interface IFbAdObserver {
        void onItemsReady();

        boolean hasFacebookAd();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_NO_PLACEMENT = 4;

    private static final String KEY_PLACEMENT_ID = "fb_placement_id";

    private static FacebookAdUtility instance;

    private final List<IFbAdObserver> observers = new ArrayList<IFbAdObserver>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef;
    private NativeAd nativeAd;
    private AdInfo adInfo;
    private int loadState = STATE_IDLE;

    public static synchronized FacebookAdUtility getInstance() {
        if (instance == null) {
            instance = new FacebookAdUtility();
        }
        return instance;
    }

    private FacebookAdUtility() {
    }

    public synchronized void attachActivity(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<Activity>(activity);
        loadIfNeeded();
    }

    public synchronized void detachActivity(Activity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    public synchronized void addObserver(IFbAdObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
        loadIfNeeded();
    }

    public synchronized void removeObserver(IFbAdObserver observer) {
        observers.remove(observer);
    }

    /** The loaded ad; null while none is loaded. */
    public synchronized AdInfo getAdInfo() {
        return adInfo;
    }

    public synchronized int getLoadState() {
        return loadState;
    }

    private Context loadContext() {
        Activity activity = activityRef == null ? null : activityRef.get();
        return activity != null ? activity : MobileDubaApplication.getInstance();
    }

    private void loadIfNeeded() {
        if (loadState == STATE_LOADING || adInfo != null) {
            return;
        }
        String placementId = CloudConfigUtil.getCloudString(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG,
                KEY_PLACEMENT_ID, "");
        Context context = loadContext();
        if (TextUtils.isEmpty(placementId) || context == null) {
            loadState = STATE_NO_PLACEMENT;
            return;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        loadState = STATE_LOADING;
        nativeAd = new NativeAd(context.getApplicationContext(), placementId.trim());
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        final List<IFbAdObserver> waiting = new ArrayList<IFbAdObserver>();
        synchronized (this) {
            if (ad != nativeAd) {
                return;
            }
            adInfo = new AdInfo(nativeAd);
            loadState = STATE_LOADED;
            waiting.addAll(observers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IFbAdObserver observer : waiting) {
                    if (!observer.hasFacebookAd()) {
                        observer.onItemsReady();
                    }
                }
            }
        });
    }

    @Override
    public synchronized void onError(Ad ad, AdError error) {
        if (ad == nativeAd) {
            loadState = STATE_FAILED;
        }
    }

    /** A clicked ad is used up: its card acts, and the next page gets a fresh ad. */
    @Override
    public void onAdClicked(Ad ad) {
        AdInfo clicked;
        synchronized (this) {
            clicked = adInfo;
            if (clicked == null || clicked.nativeAd != ad) {
                return;
            }
            adInfo = null;
            nativeAd = null;
            loadState = STATE_IDLE;
        }
        clicked.onClicked();
    }
}
