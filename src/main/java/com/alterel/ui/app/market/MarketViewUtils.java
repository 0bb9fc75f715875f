package com.alterel.ui.app.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.common.ClickReporter;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.widget.MarketButton;
import com.fenlatra.PicksMob;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.alterel.ui.app.market.transport.UaTransporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the market screens do with an entry: bind its button to its install state, open it (the
 * installed app, Google Play, a collection or a web page), and report its shows and clicks to the
 * entry's own report address.
 */
public class MarketViewUtils {
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String PLAY_DETAILS = "https://play.google.com/store/apps/details?id=";

    // ---- views ----

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** The word for the entry's state: open when installed, update, else download. */
    private static String buttonText(Context context, MarketApp app) {
        String name;
        if (app.isUpdatable()) {
            name = "market_updat_text";
        } else if (app.isInstalled()) {
            name = "market_btn_open";
        } else {
            name = "market_update_btn_download";
        }
        int id = ResourceHelper.getStringId(name);
        return id == 0 ? "" : context.getString(id);
    }

    /** Shows the entry's state on button; a MarketButton also gets the state's background. */
    public static void bindButton(Button button, MarketApp app) {
        if (button == null || app == null) {
            return;
        }
        Context context = button.getContext();
        String text = buttonText(context, app);
        if (button instanceof MarketButton) {
            String drawable = app.isUpdatable() ? "market_btn_update"
                    : (app.isInstalled() ? "market_btn_open" : "market_btn_download");
            ((MarketButton) button).setCurrent(ResourceHelper.getDrawableId(context, drawable), text);
        } else {
            button.setText(text);
        }
    }

    public static void bindDownloadButton(Button button, MarketApp app) {
        bindButton(button, app);
    }

    public static void setButtonText(TextView view, MarketApp app) {
        if (view != null && app != null) {
            view.setText(buttonText(view.getContext(), app));
        }
    }

    /** The heart animation is left out on small screens (under 480 px wide). */
    public static boolean shouldHideHeart() {
        Context context = PicksMob.getInstance().getContext();
        return context == null || context.getResources().getDisplayMetrics().widthPixels < 480;
    }

    // ---- opening ----

    private static boolean startActivity(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static boolean launchInstalled(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        return launch != null && startActivity(context, launch);
    }

    /** Google Play's address of the entry: its own play url, else the details page of its package. */
    private static String playUrl(MarketApp app) {
        String url = app.getUrl();
        if (isFinalUrl(url)) {
            return url;
        }
        return TextUtils.isEmpty(app.getPkgName()) ? url : PLAY_DETAILS + app.getPkgName();
    }

    /** A Google Play address (market: or play.google.com), where redirects end. */
    public static boolean isFinalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("market://") || lower.startsWith("http://play.google.com/")
                || lower.startsWith("https://play.google.com/");
    }

    /** Opens url in Google Play when it is installed, else in any viewer of the address. */
    public static boolean openGooglePlay(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(GOOGLE_PLAY_PACKAGE);
        if (startActivity(context, intent)) {
            return true;
        }
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean startGooglePlay(FragmentActivity activity, String url) {
        return openGooglePlay(activity, url);
    }

    /**
     * Opens url. A Google Play address opens at once (false: nothing to wait for); another
     * address is followed through its redirects in the background and the Google Play address it
     * ends at goes to listener.GetGooglePlayUrlFinished (true: the caller may show a wait dialog).
     */
    public static boolean openMarketUrl(Context context, GooglePlayUrlListener listener, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isFinalUrl(url)) {
            openGooglePlay(context, url);
            return false;
        }
        new RedirectFollowTask(new UrlRedirectHandler(listener)).execute(url);
        return true;
    }

    /** Opens the entry's Google Play page (or, without a package, its page in the web screen). */
    public static void openInMarket(Context context, String posId, MarketApp app, String extra, boolean report) {
        if (app == null) {
            return;
        }
        if (report) {
            reportClick(posId, app, extra);
        }
        String url = playUrl(app);
        if (isFinalUrl(url)) {
            openGooglePlay(context, url);
        } else if (!TextUtils.isEmpty(url)) {
            MarketAppWebActivity.start(context, url, app.getTitle(), null, app.getPkgName(), app.getTitle(), 0);
        }
    }

    public static void openAppDetail(Context context, String posId, MarketApp app, String extra, boolean report) {
        openInMarket(context, posId, app, extra, report);
    }

    public static void openDetail(Context context, String posId, MarketApp app, String extra, boolean report) {
        openInMarket(context, posId, app, extra, report);
    }

    /** A collection opens its list; an installed entry is launched, another opened in Google Play. */
    public static void downloadOrOpenAd(Context context, String posId, MarketApp app, String extra, boolean report) {
        if (app == null) {
            return;
        }
        if (app.isCollection()) {
            if (report) {
                reportClick(posId, app, extra);
            }
            MarketCollectionActivity.startDefault(context, String.valueOf(app.getId()), app.getTitle(), 0L);
            return;
        }
        app.refreshStatus(context);
        if (app.isInstalled() && !app.isUpdatable() && launchInstalled(context, app.getPkgName())) {
            app.setOpened(true);
            if (report) {
                reportClick(posId, app, extra);
            }
            return;
        }
        openInMarket(context, posId, app, extra, report);
    }

    /** A tap on an entry: as downloadOrOpenAd. */
    public static void handleAppClick(Context context, String posId, MarketApp app, String extra, boolean report) {
        downloadOrOpenAd(context, posId, app, extra, report);
    }

    /** An entry of the program's own family: opened like any other. */
    public static void openCmApp(Context context, String posId, MarketApp app, String extra, boolean report) {
        downloadOrOpenAd(context, posId, app, extra, report);
    }

    public static void openCategories(Context context) {
        MarketCatalogActivity.startCategoryPage(context);
    }

    public static void openTopList(Context context) {
        MarketCatalogActivity.startDefault(context);
    }

    /** The popular games list (position id "12"). */
    public static void openGames(Context context) {
        int id = ResourceHelper.getStringId("market_games");
        String title = id == 0 || context == null ? "" : context.getString(id);
        MarketCategoryItemActivity.startDefault(context, title, "12");
    }

    // ---- reports ----

    /** Sends the entry's own report (its report address and parameters), if it has one. */
    private static void report(MarketApp app) {
        Context context = PicksMob.getInstance().getContext();
        if (context == null || app == null) {
            return;
        }
        if (!TextUtils.isEmpty(app.getReportUrl()) && !TextUtils.isEmpty(app.getReportParam())) {
            new ClickReporter(context, app.getReportUrl(), app.getReportParam()).report();
        } else if (!TextUtils.isEmpty(app.getReportId()) && !TextUtils.isEmpty(app.getReportData())) {
            new ClickReporter(context, app.getReportId(), app.getReportData()).report();
        }
    }

    private static List<MarketApp> appsOf(Map apps) {
        List<MarketApp> list = new ArrayList<MarketApp>();
        if (apps == null) {
            return list;
        }
        for (Iterator it = apps.values().iterator(); it.hasNext();) {
            Object value = it.next();
            if (value instanceof MarketApp) {
                list.add((MarketApp) value);
            }
        }
        return list;
    }

    /** Reports the show of one entry under posId. */
    public static void reportShow(MarketApp app, String posId, String extra) {
        if (app != null) {
            if (TextUtils.isEmpty(app.getPosId())) {
                app.setPosId(posId);
            }
            report(app);
        }
    }

    /** Reports the show of every entry of apps (values), then forgets them. */
    public static void reportShow(Map apps, String posId, String extra) {
        for (MarketApp app : appsOf(apps)) {
            reportShow(app, posId, extra);
        }
        if (apps != null) {
            apps.clear();
        }
    }

    public static void reportShown(Map apps, String posId, String extra) {
        reportShow(apps, posId, extra);
    }

    public static void reportAds(Map apps, String posId, String extra) {
        reportShow(apps, posId, extra);
    }

    public static void reportClick(String posId, MarketApp app, String extra) {
        reportShow(app, posId, extra);
    }

    public static void reportAppClick(String posId, MarketApp app, String extra) {
        reportClick(posId, app, extra);
    }

    /**
     * Follows a link without letting the client follow redirects, so RedirectFollowTask sees
     * each 301/302; the address it ends at goes to the listener.
     */
    static class UrlRedirectHandler implements RedirectHandler {
        final GooglePlayUrlListener listener;

        UrlRedirectHandler(GooglePlayUrlListener listener) {
            this.listener = listener;
        }

        @Override
        public HttpResponse request(String url) {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            HttpClientParams.setRedirecting(params, false);
            DefaultHttpClient client = new DefaultHttpClient(UaTransporter.createConnectionManager(params), params);
            try {
                HttpResponse response = client.execute(new HttpGet(url));
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                return response;
            } catch (Exception e) {
                return null;
            } finally {
                client.getConnectionManager().shutdown();
            }
        }

        @Override
        public void handleResolvedUrl(String url) {
            if (listener != null) {
                listener.GetGooglePlayUrlFinished(url);
            }
        }
    }
}
