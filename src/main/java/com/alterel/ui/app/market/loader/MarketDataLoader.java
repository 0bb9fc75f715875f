package com.alterel.ui.app.market.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.storage.MarketStorage;
import com.alterel.ui.app.market.transport.CmMarketHttpClient;
import com.alterel.ui.app.market.transport.CmMarketHttpClient.MarketRequestBuilder;
import com.fenlatra.PicksMob;

import org.json.JSONObject;

import java.net.URI;

/**
 * Loads one page of a market list (position id, page, page size) from the market server, or from
 * the page kept in MarketStorage while it is younger than getCacheDuration. The answer comes back
 * on the UI thread through the hooks: onLoadFinish (then onPageLoaded) for a page, onLoadProgress
 * for the last page, onLoadEnd when the server has nothing more, onLoadFailed on an error and
 * onNoNetwork without a network. canLoad can veto the load.
 */
public class MarketDataLoader extends AsyncTaskEx<Void, MarketAppList, MarketAppList> {
    private final int page;
    private final int pageSize;
    private final String posId;
    private boolean skipped;
    private boolean noNetwork;

    /**
     * @param page the page number, 0-based: page 1 is the second page
     * @param pageSize the number of entries of a page
     * @param posId the position id of the list on the server
     */
    public MarketDataLoader(int page, int pageSize, String posId) {
        this.page = page < 0 ? 0 : page;
        this.pageSize = pageSize;
        this.posId = posId == null ? "" : posId;
    }

    public String getPosId() {
        return posId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** False stops the load before it starts (nothing is called back); by default it starts. */
    protected boolean canLoad() {
        return true;
    }

    /** True makes the loader skip the kept page and ask the server. */
    public boolean isRefresh() {
        return false;
    }

    /** How long a kept page may be used instead of asking the server, in ms. */
    protected long getCacheDuration() {
        return 5 * 60 * 1000L;
    }

    protected String getCacheKey() {
        return posId + "_" + page + "_" + pageSize;
    }

    protected URI buildUri(MarketRequestBuilder builder) {
        return builder.build();
    }

    /** The first page starts the list anew, so the loaded count of the position is cleared. */
    protected void resetExtraLoad() {
        MarketStorage.getInstance().resetLoadedCount(posId);
    }

    private static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onPreExecute() {
        skipped = !canLoad();
        if (!skipped && page == 0) {
            resetExtraLoad();
        }
    }

    @Override
    protected MarketAppList doInBackground(Void... params) {
        if (skipped) {
            return null;
        }
        String key = getCacheKey();
        if (!isRefresh()) {
            MarketAppList kept = MarketStorage.getInstance().getPage(key, getCacheDuration());
            if (kept != null) {
                return kept;
            }
        }
        if (!isNetworkAvailable(PicksMob.getInstance().getContext())) {
            noNetwork = true;
            return null;
        }
        CmMarketHttpClient client = CmMarketHttpClient.getInstance();
        MarketRequestBuilder builder = client.newListRequest(posId, page * pageSize, pageSize);
        JSONObject json = client.requestJson(buildUri(builder));
        if (json == null) {
            return null;
        }
        MarketAppList list = MarketAppList.parse(json, posId, pageSize);
        if (list.getErrorCode() == MarketAppList.ERROR_NONE) {
            MarketStorage.getInstance().putPage(key, list);
            MarketLoaderManager.getInstance().onPageLoaded(list);
        }
        return list;
    }

    @Override
    protected void onPostExecute(MarketAppList result) {
        if (skipped || isCancelled()) {
            return;
        }
        if (result == null) {
            if (noNetwork) {
                onNoNetwork();
            } else {
                onLoadFailed();
            }
            return;
        }
        if (result.getErrorCode() == MarketAppList.ERROR_NO_MORE_DATA) {
            onLoadEnd(result);
            return;
        }
        if (result.getErrorCode() != MarketAppList.ERROR_NONE) {
            onLoadFailed();
            return;
        }
        MarketStorage.getInstance().addLoadedCount(posId, result.getApps().size());
        onLoadFinish(result);
        if (result.getState() == MarketAppList.STATE_END) {
            onLoadProgress(result);
        }
    }

    /** A page came. By default it goes on to onPageLoaded. */
    public void onLoadFinish(MarketAppList list) {
        onPageLoaded(list);
    }

    /** A page came (after onLoadFinish). */
    public void onPageLoaded(MarketAppList list) {
    }

    /** The page that came is the last one of the list. */
    public void onLoadProgress(MarketAppList list) {
    }

    /** The server has no more entries for this list. */
    public void onLoadEnd(MarketAppList list) {
    }

    /** The request failed or the server answered with an error. */
    public void onLoadFailed() {
    }

    /** There is no network; by default this is a failed load. */
    public void onNoNetwork() {
        onLoadFailed();
    }
}
