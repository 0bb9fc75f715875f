/*
 * Base market list screen: it inflates a layout holding a list and a page-level view flipper,
 * starts a first-page loader when the view is built, and requests further pages as the user
 * scrolls near the end of the list. Two flippers show the state: the page flipper covers waiting,
 * list, no-network and retry while the adapter holds no apps, and a list footer flipper takes over
 * once it holds at least one, a choice isLoadExtraData makes for every state helper. Subclasses
 * supply the adapter, header rows and path hooks. The base getAdapter returns null, and then no
 * footer, button listeners or extra-page loads are set up. A network-state receiver is created on
 * the first no-network state and dropped in onDetach.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.alterel.event.market.PackageAddEvent;
import com.alterel.event.market.PackageRemoveEvent;
import com.alterel.event.market.PackageReplaceEvent;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketConfig;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.PickNetStatReceiver;
import com.alterel.ui.app.market.adapter.MarketBaseAdapter;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;
import com.alterel.ui.app.market.storage.MarketStorage;
import com.alterel.ui.app.market.widget.MarketLoadingView;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.util.DimenUtils;

import client.core.model.ClientEvent;

import java.util.List;

public class MarketBaseFragment extends BaseUAFragment {
    /**
     * Child indices for the footer flipper built in getFooterView; setDisplayedChild selects by
     * position, so these must follow the child order of the market_hot_wait_layout resource.
     */
    private static final int FOOTER_HIDE = 3;
    private static final int FOOTER_SHOW_CHOOSE_WIFI = 5;
    private static final int FOOTER_SHOW_END = 2;
    private static final int FOOTER_SHOW_MORE = 6;
    private static final int FOOTER_SHOW_OPEN_WIFI = 4;
    private static final int FOOTER_SHOW_RETRY = 1;
    private static final int FOOTER_SHOW_WAITING = 0;
    /**
     * Child indices for the page-level flipper found as viewflipper_layout; the same positional
     * rule applies as for the footer constants.
     */
    private static final int LAYOUT_SHOW_LIST = 1;
    private static final int LAYOUT_SHOW_NO_NET_CHOOSE_WIFI = 2;
    private static final int LAYOUT_SHOW_NO_NET_OPEN_WIFI = 3;
    private static final int LAYOUT_SHOW_RETYR = 4;
    private static final int LAYOUT_SHOW_WAITING = 0;
    private Context mContext;
    private CmViewAnimator mFootWaitView;
    private CmViewAnimator mLayoutViewFliper;
    protected MarketBaseAdapter mListAdapter;
    protected ListView mListView;
    /**
     * Set once loadExtraData starts a request; while it is true, isRequestedExtraApp never asks
     * for another page, so scrolling cannot stack page requests.
     */
    protected boolean mIsRequestingExtraHotApp = false;
    /**
     * Position id that keys the loaders, the MarketStorage loaded count and the table name;
     * onCreate may replace the empty default with the argument value.
     */
    protected String mLoadPosId = "";
    /**
     * Cap read by addData, which counts only non-null apps and tests the cap after adding each
     * one, so with a limit of 2 the third non-null app is still offered before the loop stops.
     */
    int mLimit = Integer.MAX_VALUE;
    private PickNetStatReceiver mWifiReceiver;
    /**
     * Passed to getAdapter in initView, so it must be set through setViewId before the view is
     * created, as the newInstance factories do.
     */
    protected int viewId;

    /**
     * The view id goes into a field while the position id goes into the arguments bundle that
     * onCreate reads back.
     */
    public static MarketBaseFragment newInstance(String posId, int viewId) {
        MarketBaseFragment f = new MarketBaseFragment();
        f.setViewId(viewId);
        return setArgument(f, posId);
    }

    /**
     * Replaces any earlier arguments with a fresh bundle holding only the position id under
     * ":request_posid".
     */
    public static MarketBaseFragment setArgument(MarketBaseFragment f, String posId) {
        Bundle args = new Bundle();
        args.putString(":request_posid", posId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments lack the key, Bundle.getString yields null rather than the empty
        // default; the TextUtils.isEmpty checks in the table-name methods treat null and empty the
        // same way.
        Bundle arg = getArguments();
        if (arg != null) {
            this.mLoadPosId = arg.getString(":request_posid");
        }
        // Resource lookups in onGetView, initView and getFooterView use this context, so they
        // depend on onCreate having run first, which the fragment lifecycle ensures before
        // onCreateView.
        this.mContext = getActivity();
    }

    protected String onSetPath() {
        return "";
    }

    protected boolean needLoadExtra() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getData: it looks up the list and flipper and creates the
        // adapter that isLoadExtraData and the footer helpers rely on.
        View contentView = onGetView(inflater, container);
        initView(contentView, this.mLoadPosId);
        getData();
        return contentView;
    }

    protected View onGetView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(ResourceHelper.getLayoutId(this.mContext, "market_activity_marketgameactivity"), container, false);
    }

    protected void getData() {
        onCreateLoader().execute(new Void[0]);
    }

    protected MarketDataLoader onCreateLoader() {
        // Requests page 0 with getAdn() items for this position id; later pages come from
        // loadExtraData instead.
        return new MarketPageLoadCallback(this, 0, getAdn(), this.mLoadPosId);
    }

    protected void onPageLoadError() {
    }

    protected void footerToEndMode() {
    }

    public void setLimit(int limit) {
        this.mLimit = limit;
    }

    /**
     * Returns true if the adapter accepted at least one app, telling the caller a refresh is
     * needed; with no adapter nothing is added and the result is false.
     */
    protected boolean addData(MarketAppList loader) {
        int count = 0;
        boolean needFesh = false;
        for (MarketApp app : loader.getApps()) {
            if (app != null) {
                if (this.mListAdapter != null && this.mListAdapter.addItem(app)) {
                    needFesh = true;
                }
                if (count == this.mLimit) {
                    break;
                }
                count++;
            }
        }
        return needFesh;
    }

    /**
     * Picks the no-network screen: network up gives retry, Wi-Fi on with no network gives
     * choose-Wi-Fi, Wi-Fi off gives open-Wi-Fi. Each shows in the footer when the list already has
     * apps and on the page flipper otherwise. Nothing happens once the fragment is detached.
     */
    protected void toNoNetMode() {
        if (getActivity() != null) {
            if (this.mWifiReceiver == null) {
                registNetReceiver();
            }
            if (DimenUtils.isNetworkAvailable(getActivity())) {
                retryView();
            } else if (getWifiEnabled()) {
                chooseWifiView();
            } else {
                openWifiView();
            }
        }
    }

    private void retryView() {
        if (isLoadExtraData()) {
            showFootRetryView();
        } else {
            toRetry();
        }
    }

    final void openWifiView() {
        if (isLoadExtraData()) {
            showFootOpenWifiView();
        } else {
            toNoNetModeOpenWifi();
        }
    }

    private void chooseWifiView() {
        if (isLoadExtraData()) {
            showFootChooseWifiView();
        } else {
            toNoNetModeChooseWifi();
        }
    }

    final void loadingView() {
        if (isLoadExtraData()) {
            showFootLoadingView();
        } else {
            toLoadingMode();
        }
    }

    /**
     * Reload entry point: with apps already listed it fetches the next page, otherwise it restarts
     * the first-page load.
     */
    final void load() {
        if (isLoadExtraData()) {
            loadExtraData();
        } else {
            getData();
        }
    }

    /**
     * The receiver's listener holds this fragment; unregistNetReceiver clears the field so a later
     * toNoNetMode call builds a new receiver.
     */
    private void registNetReceiver() {
        this.mWifiReceiver = new PickNetStatReceiver(getActivity());
        this.mWifiReceiver.setListener(new MarketNetworkStateListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        unregistNetReceiver();
        super.onDetach();
    }

    /**
     * Runs from onDetach before super.onDetach, while getActivity still returns the activity; if
     * the activity is already gone the field is left as it is.
     */
    final void unregistNetReceiver() {
        if (getActivity() != null && this.mWifiReceiver != null) {
            try {
                getActivity().unregisterReceiver(this.mWifiReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when unregisterReceiver throws, for example for a receiver that was
                // never registered, so unregistering is not retried.
                this.mWifiReceiver = null;
            }
        }
    }

    /**
     * "wifi" is the Context.WIFI_SERVICE name; the only caller has already checked that
     * getActivity is non-null.
     */
    private boolean getWifiEnabled() {
        return ((WifiManager) getActivity().getSystemService("wifi")).isWifiEnabled();
    }

    /**
     * The page-flipper setters need initView to have found mLayoutViewFliper, so they must not run
     * before the view is created.
     */
    protected void toNoNetModeChooseWifi() {
        this.mLayoutViewFliper.setDisplayedChild(LAYOUT_SHOW_NO_NET_CHOOSE_WIFI);
    }

    protected void toNoNetModeOpenWifi() {
        this.mLayoutViewFliper.setDisplayedChild(LAYOUT_SHOW_NO_NET_OPEN_WIFI);
    }

    protected void toRetry() {
        this.mLayoutViewFliper.setDisplayedChild(LAYOUT_SHOW_RETYR);
    }

    protected void showDataMode() {
        this.mLayoutViewFliper.setDisplayedChild(LAYOUT_SHOW_LIST);
    }

    private void toLoadingMode() {
        this.mLayoutViewFliper.setDisplayedChild(LAYOUT_SHOW_WAITING);
    }

    /**
     * Without a network this does nothing, leaving the current no-network screen in place.
     */
    final void onRetry() {
        if (DimenUtils.isNetworkAvailable(getActivity())) {
            toLoadingMode();
            getData();
        }
    }

    /**
     * Opens the system Wi-Fi settings as a new task and returns false whether or not the activity
     * is present.
     */
    public boolean onChooseNetwork() {
        if (getActivity() == null) {
            return false;
        }
        Intent settingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DimenUtils.startActivitySafely(getActivity(), settingsIntent);
        return false;
    }

    /**
     * Inflated once and cached, so the same footer is reused; every showFoot method assumes this
     * has run, which initView does only when an adapter exists.
     */
    protected View getFooterView() {
        if (this.mFootWaitView != null) {
            return this.mFootWaitView;
        }
        // A null parent is passed because ListView.addFooterView attaches the view itself.
        this.mFootWaitView = (CmViewAnimator) LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutId(this.mContext, "market_hot_wait_layout"), null);
        ((MarketLoadingView) this.mFootWaitView.findViewById(ResourceHelper.getId(this.mContext, "rotaed_progress"))).setType(MarketLoadingView.TYPE.SMALL);
        this.mFootWaitView.findViewById(ResourceHelper.getId(this.mContext, "foot_try_again")).setOnClickListener(new LoadMoreClickListener(this));
        this.mFootWaitView.findViewById(ResourceHelper.getId(this.mContext, "foot_open_wifi")).setOnClickListener(new ChooseNetworkClickListener(this));
        this.mFootWaitView.findViewById(ResourceHelper.getId(this.mContext, "foot_choose_wifi")).setOnClickListener(new ChooseNetworkViewClickListener(this));
        // The footer starts on the waiting child, the state shown while the first extra page is
        // being fetched.
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_WAITING);
        return this.mFootWaitView;
    }

    /**
     * Switches the footer to its "more" child and attaches the given listener to that child's
     * button.
     */
    protected void _setFOOTER_SHOW_MORE(View.OnClickListener l) {
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_MORE);
        ((Button) this.mFootWaitView.findViewById(ResourceHelper.getId(this.mContext, "more_button"))).setOnClickListener(l);
    }

    protected void showFootLoadingView() {
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_WAITING);
    }

    protected void showFootRetryView() {
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_RETRY);
    }

    protected void showFootOpenWifiView() {
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_OPEN_WIFI);
    }

    protected void showFootChooseWifiView() {
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_CHOOSE_WIFI);
    }

    protected void showFootEndView() {
        this.mFootWaitView.setDisplayedChild(FOOTER_SHOW_END);
    }

    protected void hideFootWaitView() {
        this.mFootWaitView.setDisplayedChild(FOOTER_HIDE);
    }

    /**
     * Runs on each scroll callback: it may start an extra-page load, then reports header
     * visibility. firstVisibleItem > headers − 1 means every header has scrolled away. With one
     * header, position 0 reports visible and position 1 hidden; with no headers the bound is −1,
     * so hidden is always reported.
     */
    protected void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isRequestedExtraApp(firstVisibleItem, visibleItemCount, totalItemCount)) {
            showFootLoadingView();
            loadExtraData();
        }
        if (firstVisibleItem > this.mListView.getHeaderViewsCount() - 1) {
            onHeadViewVisibleChange(false);
        } else {
            onHeadViewVisibleChange(true);
        }
    }

    protected void onHeadViewVisibleChange(boolean visible) {
    }

    protected void onLoadPageSuccess(int page) {
    }

    protected int getAdn() {
        return MarketConfig.getPageSize();
    }

    /**
     * Page number from the loaded count: with a page size of 20, 10 loaded gives page 1 (the
     * under-one-page branch), 40 gives 2 and 45 gives 2 by integer division. With no adapter no
     * request is made and the in-flight flag stays clear.
     */
    protected void loadExtraData() {
        if (this.mListAdapter != null) {
            int page;
            int total = MarketStorage.getInstance().getLoadedCount(this.mLoadPosId);
            if (total < getAdn()) {
                page = 1;
            } else {
                page = total / getAdn();
            }
            new ExtraDataLoadCallback(this, page, getAdn(), this.mLoadPosId).execute(new Void[0]);
            this.mIsRequestingExtraHotApp = true;
        }
    }

    /**
     * True only when the adapter holds at least one app; this decides footer versus full-page
     * states throughout.
     */
    protected boolean isLoadExtraData() {
        if (this.mListAdapter == null || this.mListAdapter.getAppCount() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Step order: find the list and flipper, attach the scroll listener, let subclasses add header
     * rows, then create the adapter and, if one exists, add the footer, attach the adapter and
     * wire the buttons.
     */
    protected void initView(View contentView, String posId) {
        this.mLoadPosId = posId;
        this.mListView = (ListView) contentView.findViewById(ResourceHelper.getId(this.mContext, "list"));
        this.mLayoutViewFliper = (CmViewAnimator) contentView.findViewById(ResourceHelper.getId(this.mContext, "viewflipper_layout"));
        this.mListView.setOnScrollListener(new ListScrollListener(this));
        // Header rows are added before setAdatper, since older ListView versions accept
        // addHeaderView only before an adapter is set.
        onAddFooterOrHeader();
        // A null adapter skips all the wiring below, leaving the page flipper buttons without
        // listeners and the footer unbuilt.
        this.mListAdapter = getAdapter(getActivity(), this.viewId, this.mLoadPosId);
        if (this.mListAdapter != null) {
            this.mListView.addFooterView(getFooterView());
            setAdatper();
            this.mListAdapter.setAdActionListener(new AdClickHandler(this));
            contentView.findViewById(ResourceHelper.getId(this.mContext, "btn_choose_network")).setOnClickListener(new ChooseNetworkButtonClickListener(this));
            contentView.findViewById(ResourceHelper.getId(this.mContext, "btn_open_wifi")).setOnClickListener(new OpenWifiClickListener(this));
            contentView.findViewById(ResourceHelper.getId(this.mContext, "btn_retry")).setOnClickListener(new RetryClickListener(this));
        }
    }

    /**
     * Hook where a subclass attaches mListAdapter to mListView after the footer has been added.
     */
    protected void setAdatper() {
    }

    /**
     * The base returns null, so a subclass must override this for the list, footer and paging to
     * work.
     */
    protected MarketBaseAdapter getAdapter(FragmentActivity activity, int viewId, String posId) {
        return null;
    }

    /**
     * Blank row, 1 px wide and the given dp converted to px tall, used as a spacer header (7 dp in
     * MarketCategoryItemFragment).
     */
    public View getFakePaddingView(int dp) {
        View header = new View(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(1, DimenUtils.dpToPx(getActivity(), dp)));
        return header;
    }

    protected View onMarketGetView(int position, View convertView, ViewGroup parent, MarketApp app, boolean inFilter, boolean isLastItem) {
        return null;
    }

    /**
     * For example posId "12" gives "1_12"; a null or empty posId gives "1_".
     */
    protected String getMaidiansTableName() {
        return TextUtils.isEmpty(this.mLoadPosId) ? "1_" : "1_" + this.mLoadPosId;
    }

    protected void onDownloadOrOpenAd(String mAdType, MarketApp app) {
        MarketViewUtils.downloadOrOpenAd(getActivity(), mAdType, app, null, true);
    }

    // Next page is requested once the list is scrolled to within five items of its end.
    protected boolean isRequestedExtraApp(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int triggerPosition;
        boolean requestExtra = false;
        if (this.mListView == null) {
            return false;
        }
        // The trigger is the larger of totalItemCount − 5 and visibleItemCount + 1. With 30 rows
        // and 8 visible it is 25, so a request fires once firstVisibleItem reaches 17. With 10
        // rows and 8 visible, 5 < 9 sets it to 9.
        if (totalItemCount - 5 < visibleItemCount + 1) {
            triggerPosition = visibleItemCount + 1;
        } else {
            triggerPosition = totalItemCount - 5;
        }
        // The count check requires at least one row beyond headers and footers, so a list holding
        // only those rows never triggers a request.
        if (needLoadExtra() && !this.mIsRequestingExtraHotApp && totalItemCount > this.mListView.getHeaderViewsCount() + this.mListView.getFooterViewsCount() && firstVisibleItem + visibleItemCount >= triggerPosition) {
            requestExtra = true;
        }
        return requestExtra;
    }

    protected void onAddFooterOrHeader() {
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * All three package events refresh the matching item's status. Only the add handler can be
     * overridden, which MarketFilterFragment uses to remove the item instead.
     */
    @Override
    public void onEventInUiThread(ClientEvent event) {
        if (event instanceof PackageAddEvent) {
            onEventPackageAdd((PackageAddEvent) event);
        } else if (event instanceof PackageReplaceEvent) {
            onEventReplacePackage((PackageReplaceEvent) event);
        } else if (event instanceof PackageRemoveEvent) {
            onEventRemovePackage((PackageRemoveEvent) event);
        }
    }

    private void onEventRemovePackage(PackageRemoveEvent evt) {
        if (evt != null) {
            freshInstallStat(evt.getPackageName());
        }
    }

    private void freshInstallStat(String pkg) {
        // Null or empty package names and a missing adapter are ignored.
        if (!TextUtils.isEmpty(pkg) && this.mListAdapter != null) {
            this.mListAdapter.refreshStatus(pkg);
        }
    }

    private void onEventReplacePackage(PackageReplaceEvent evt) {
        if (evt != null) {
            freshInstallStat(evt.getPackageName());
        }
    }

    protected void onEventPackageAdd(PackageAddEvent evt) {
        if (evt != null) {
            freshInstallStat(evt.getPackageName());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Each pause has the adapter report the apps it has shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mListAdapter != null) {
            this.mListAdapter.reportShownApps();
        }
    }
}
