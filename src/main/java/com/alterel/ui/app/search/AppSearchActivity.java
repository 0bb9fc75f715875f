/*
 * Runs the app search screen, which searches apps by keyword in pages of 30 through a
 * SearchRequester and shows each outcome by switching a CmViewAnimator of pages, plus a small
 * footer animator under the result list. onCreate builds the views and adapters, asks for hot
 * words, and starts a search when a keyword arrives in the launch intent. Listener objects built
 * with this activity pass each event back into its package-visible methods: onSuggestionsLoaded,
 * onSearchResultsLoaded, loadMoreResults, handleBackPress and the retry and Wi-Fi buttons. The
 * shared state is searchKeyword, searchType, totalResultCount (-1 while the first page is still
 * pending), loadedResultCount and currentState, and switchState decides from these which page and
 * footer to show. Clicks and item views are sent as ReportTask reports, and the report id depends
 * on whether the screen was opened from the search box.
 */
package com.alterel.ui.app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ImageCacheConfig;
import com.alterel.common.ReportInfo;
import com.alterel.common.ReportParams;
import com.alterel.common.ReportTask;
import com.alterel.resources.ResourceHelper;
import com.alterel.dao.AppSearchHistoryDao;
import com.alterel.util.DimenUtils;
import com.alterel.search.AdItem;
import com.alterel.search.AppItem;
import com.alterel.search.AppSearchItem;
import com.alterel.search.RecomItem;
import com.alterel.search.SearchRequester;
import com.alterel.ui.app.market.GooglePlayUrlListener;
import com.alterel.ui.app.market.GooglePlayUrlResolver;
import com.alterel.ui.app.market.MarketUtils;
import com.alterel.ui.app.market.PickNetStatReceiver;
import com.alterel.ui.app.market.widget.MarketButton;
import com.alterel.ui.app.market.widget.MarketLoadingView;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.HFGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity for app search. It also receives the resolved Play URL through
 * GetGooglePlayUrlFinished.
 */
public class AppSearchActivity extends Activity implements GooglePlayUrlListener {

    /**
     * Search type sent with the first-page request and with retries. It comes from the
     * ":search_type" extra, which defaults to 1, and performSearch replaces it.
     */
    private int searchType;
    /**
     * Keyword of the current search, null until the first performSearch. refreshOnResume and
     * loadMoreResults do nothing with the network when it is empty.
     */
    private String searchKeyword;
    // 出现过的初始/异常/搜索/没网等视图
    private final int stateInit = 1;
    private final int stateSearching = 2;
    private final int stateNoNetwork = 3;
    private final int stateLoadMore = 4;
    /**
     * stateEmpty, stateError and stateNoResult also serve as viewAnimator child indices in
     * showNoNetwork, showNoWifi and showNoNetworkError, so changing their values changes which
     * page those methods show.
     */
    private final int stateEmpty = 5;
    private final int stateError = 6;
    private final int stateNoResult=7;
    private final int stateSuggest = 8;
    /**
     * Last value passed to switchState. It is 0, which matches no constant, until onCreate's first
     * switchState call.
     */
    int currentState;
    private CmViewAnimator viewAnimator;// 主要的列表/异常等视图
    private CmViewAnimator waitLayout;// 分页加载时，状态切换视图

    EditText searchEdit = null;
    SearchRequester searchTask = null;
    /**
     * Backing list for the suggestion and history rows. initSearchLoader replaces it with a new
     * list, and loadSearchHistory and onSuggestionsLoaded clear and refill that list in place, so
     * it must exist before either of them runs.
     */
    List suggestList = null;
    private ListView suggestListView = null;
    private ListView hotKeyListView = null;
    HFGridView recomGridView = null;
    private ListView resultListView = null;
    AppSearchListAdapter resultAdapter = null;
    private SearchSuggestAdapter suggestAdapter = null;
    AppHotKeyListAdapter hotKeyAdapter = null;
    AppSearchRecomGridAdapter recomAdapter = null;
    ImageView deleteButton = null;
    private ImageButton backButton = null;
    private View noResultFootView = null;
    private View noResultHeadView = null;
    private View historyTitleView = null;
    private View downloadSuggestView = null;
    /**
     * True only while setSearchText is calling setText on the field.
     */
    boolean ignoreTextChange = false;
    /**
     * Defaults to 2. onCreate reads it from the intent only when a keyword was passed, and
     * onClickSearch sets it to 1.
     */
    int searchBoxType = 2;
    /**
     * -1 marks a search whose first non-empty page has not arrived yet. After that it holds the
     * server's total. A value of 0 or less when a page lands leads to the recommendation grid.
     */
    int totalResultCount = 0;
    /**
     * Count of result items added since the search started. loadMoreResults derives the next page
     * number from it.
     */
    int loadedResultCount = 0;

    boolean pendingCheck = false;
    /**
     * Non-null only between the creation of a resolver request and GetGooglePlayUrlFinished, so
     * that only one request runs at a time.
     */
    GooglePlayUrlResolver googlePlayUrlHelper = null;
    /**
     * Value of the ":search_from" extra, which defaults to 1. The value 2 means the screen was
     * opened from the search box.
     */
    private int searchFromSource = 0;
    String lastSearchKeyword = null;
    /**
     * Time of the last accepted download hint. updateDownloadHeader moves it forward only when
     * more than 5000 ms have passed.
     */
    private long lastDownloadHintTime = 0;
    /**
     * The suggestion list passed to the latest onSuggestionsLoaded call. reportPendingShown sends
     * one show report per item and then sets this to null.
     */
    private List pendingResults = null;
    private int imageCacheSize;// 图片内存缓存

    /**
     * Opens a keyword search with type 1 and no search-box type. Because -1 is passed, the
     * "search_from_box_type" extra is left out.
     */
    public static void start(Context context, String searchKey, int from) {
        startWithOptions(context, searchKey, 1, from, -1);
    }

    /**
     * An empty keyword is left out of the intent, so onCreate then only loads hot words. Type 2
     * clears the task on Honeycomb and later. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity at all.
     */
    private static void startWithOptions(Context context, String searchKey, int type, int from, int searchBoxType) {
        Intent mIntent = new Intent(context, AppSearchActivity.class);
        if (!TextUtils.isEmpty(searchKey)) {
            mIntent.putExtra(":search_key", searchKey);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && type == 2) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mIntent.putExtra(":search_from", from);
        mIntent.putExtra(":search_type", type);
        if (searchBoxType != -1) {
            mIntent.putExtra("search_from_box_type", searchBoxType);
        }
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts requestWindowFeature before any content is set, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "market_activity_app_search"));
        searchType = getIntent().getIntExtra(":search_type", 1);
        searchFromSource = getIntent().getIntExtra(":search_from", 1);
        imageCacheSize = ImageCacheConfig.getCacheSize();
        ignoreTextChange = false;
        // initViews must come first. initSearchLoader's callbacks and switchState use the views
        // and adapters it creates.
        initViews();// 初始化视图
        initSearchLoader();// 初始化搜索
        // searchKeyword is still null here, so switchState keeps the hot-word loading text, shows
        // child 0 and hides the keyboard.
        switchState(stateSearching);
        String searchKey = getIntent().getStringExtra(":search_key");
        if (!TextUtils.isEmpty(searchKey)) {
            searchBoxType = getIntent().getIntExtra("search_from_box_type", 1);
            setSearchText(searchKey);
            searchEdit.setSelection(searchKey.length());
            // The condition in performSearch passes even though currentState is already
            // stateSearching, because searchKeyword is still null at this point.
            performSearch(searchKey, searchType);// 带条件启动搜索页面
        }
    }

    final boolean isFromSearchBox() {
        return searchFromSource == 2;
    }

    private PickNetStatReceiver netStatReceiver;

    /**
     * Only creates the receiver and connects it to a SearchViewListener. refreshNetworkPage calls
     * this lazily the first time a network page is needed.
     */
    private void registerNetStatReceiver() {
        netStatReceiver = new PickNetStatReceiver(this);
        netStatReceiver.setListener(new SearchViewListener(this));
    }

    /**
     * With results already shown, it fetches the next page. With only a keyword, it reruns the
     * search from page 1. With neither, it rebuilds the loader and asks for hot words again.
     */
    final void refreshOnResume() {
        if (hasSearchResults()) {// 已有搜索结果
            loadMoreResults();
        } else if (!TextUtils.isEmpty(searchKeyword)) {// 搜索条件不为空时重试搜索
            retrySearch();
        } else {
            initSearchLoader();
        }
    }

    /**
     * Any exception from unregisterReceiver, for example when this receiver was never registered
     * with the context, is printed and swallowed. The finally block clears the field, so
     * refreshNetworkPage will create a fresh receiver next time.
     */
    final void unregisterNetStatReceiver() {
        try {
            if (netStatReceiver != null) {
                unregisterReceiver(netStatReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            netStatReceiver = null;
        }
    }

    /**
     * True only when the result adapter exists and holds at least one row. The network pages use
     * this to choose between a footer message under the results and a full page.
     */
    protected boolean hasSearchResults() {
        return null != resultAdapter && resultAdapter.getCount() > 0;
    }

    /**
     * With results, the footer shows child 4. Without results, the main animator shows child
     * stateError (6).
     */
    final void showNetworkStatePage() {
        if (hasSearchResults()) {
            showWaitTryAgain();
        } else {
            showNoWifi();
        }
    }

    /**
     * With results, the footer shows child 5. Without results, the main animator shows child
     * stateEmpty (5).
     */
    private void showWifiStatePage() {
        if (hasSearchResults()) {
            showWaitConnect();
        } else {
            showNoNetwork();
        }
    }

    /**
     * With results, the footer shows its empty child 0. Without results, the main animator shows
     * child 0.
     */
    final void showRecomOrWait() {
        if (hasSearchResults()) {
            showWaitIdle();
        } else {
            showBlankPage();
        }
    }

    protected void showNoNetwork() {
        viewAnimator.setDisplayedChild(stateEmpty);
    }

    protected void showNoWifi() {
        viewAnimator.setDisplayedChild(stateError);
    }

    protected void showNoNetworkError() {
        viewAnimator.setDisplayedChild(stateNoResult);
    }

    private void showBlankPage() {
        viewAnimator.setDisplayedChild(0);
    }

    //页面的显示切换
    void switchState(int state) {
        if (state == stateInit) {
            viewAnimator.setDisplayedChild(1);
        } else if (state == stateSearching) {
            // The "searching" text replaces the hot-word loading text only once a keyword exists.
            if (!TextUtils.isEmpty(searchKeyword)) {
                MarketLoadingView mkv = (MarketLoadingView) findViewById(ResourceHelper.getViewId(this, "load_view"));
                mkv.setLoadingText(getString(ResourceHelper.getStringId("market_picks_net_searching_app")));
            }
            showBlankPage();
        } else if (state == this.stateSuggest || state == this.stateNoNetwork || state == this.stateError) {
            if (state == this.stateSuggest) {
                showWaitOpenWifi();
            } else {
                showWaitSpinner();
            }
            if (state == this.stateNoNetwork || state == this.stateSuggest) {
                showSearchResults();// 搜索结果列表
            } else {
                showRecomList();// 推荐列表
            }
        } else if (state == this.stateLoadMore) {
            showWaitNone();
        } else if (state == this.stateEmpty) {
            refreshNetworkPage();
        } else if (state == this.stateNoResult) {
            refreshNetworkPage();
        }
        // Only the searching state closes the keyboard. Every other state leaves it as it is.
        if (state == stateSearching) {//使软键盘消失
            toggleSoftKeyboard(false);
        }
        currentState = state;
    }

    private void showSearchResults() {
        viewAnimator.setDisplayedChild(2);
    }

    /**
     * When the grid adapter is empty, the "recom_title" in the header and the footer are hidden,
     * so only the no-result header body stays visible.
     */
    private void showRecomList() {
        viewAnimator.setDisplayedChild(4);
        if (recomAdapter.getCount() <= 0) {
            if (noResultFootView != null) {
                noResultFootView.setVisibility(View.GONE);
            }
            if (noResultHeadView != null) {
                View view = noResultHeadView.findViewById(ResourceHelper.getViewId(this, "recom_title"));
                view.setVisibility(View.GONE);
            }
        } else {
            if (noResultFootView != null) {
                noResultFootView.setVisibility(View.VISIBLE);
            }
            if (noResultHeadView != null) {
                View view = noResultHeadView.findViewById(ResourceHelper.getViewId(this, "recom_title"));
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showHotWords() {
        viewAnimator.setDisplayedChild(3);
    }

    /**
     * The footer is inflated once and cached in waitLayout, so later calls return the same view.
     * It starts on child 1, and its retry and Wi-Fi buttons get their click listeners here.
     */
    protected View createWaitLayout() {
        CmViewAnimator result;
        if (null != waitLayout) {
            result = waitLayout;
        } else {
            waitLayout = (CmViewAnimator) LayoutInflater.from(this).inflate(ResourceHelper.getLayoutId(this, "market_hot_wait_layout"),
                    null);
            MarketLoadingView mkv = (MarketLoadingView) waitLayout.findViewById(ResourceHelper.getViewId(this, "rotaed_progress"));
            mkv.setType(MarketLoadingView.TYPE.SMALL);
            View retry = waitLayout.findViewById(ResourceHelper.getViewId(this, "foot_try_again"));
            retry.setOnClickListener(new TryAgainClickListener(this));
            View wifi = waitLayout.findViewById(ResourceHelper.getViewId(this, "foot_open_wifi"));
            wifi.setOnClickListener(new FootOpenWifiClickListener(this));
            View choose = waitLayout.findViewById(ResourceHelper.getViewId(this, "foot_choose_wifi"));
            choose.setOnClickListener(new FootChooseWifiClickListener(this));
            waitLayout.setDisplayedChild(1);
            result = waitLayout;
        }
        return result;
    }

    /**
     * Starts the system Wi-Fi settings screen in a new task and always returns false.
     */
    public boolean openWifiSettings() {
        Intent it = new Intent("android.settings.WIFI_SETTINGS");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(it);
        return false;
    }

    /**
     * Footer child indices: 0 is used for both idle and none, 2 for open Wi-Fi, 3 for the spinner,
     * 4 for try again and 5 for connect.
     */
    protected void showWaitIdle() {
        waitLayout.setDisplayedChild(0);
    }

    protected void showWaitTryAgain() {
        waitLayout.setDisplayedChild(4);
    }

    protected void showWaitConnect() {
        waitLayout.setDisplayedChild(5);
    }

    protected void showWaitSpinner() {
        waitLayout.setDisplayedChild(3);
    }

    protected void showWaitNone() {
        waitLayout.setDisplayedChild(0);
    }

    protected void showWaitOpenWifi() {
        waitLayout.setDisplayedChild(2);
    }

    /**
     * Example: when the network is down and Wi-Fi is on, a screen with results gets footer child
     * 5, and a screen without results gets page 5. When Wi-Fi is off, these become footer child 4
     * or page 6. When the network is up, they become footer child 0 or page 7.
     */
    protected void refreshNetworkPage() {
        if (null == netStatReceiver) {
            registerNetStatReceiver();
        }
        if (DimenUtils.isNetworkAvailable(this)) {
            showWaitOrNoNetwork();
        } else {
            if (isWifiEnabled2()) {
                showWifiStatePage();
            } else {
                showNetworkStatePage();
            }
        }
    }

    private boolean isWifiEnabled2() {
        return ((WifiManager) getSystemService(WIFI_SERVICE)).isWifiEnabled();
    }

    private void showWaitOrNoNetwork() {
        if (hasSearchResults()) {
            showWaitIdle();
        } else {
            showNoNetworkError();
        }
    }

    /**
     * The header stays in the list. Showing it restores a wrap-content height, and hideSuggestBar
     * shrinks it to 1 px, with the visibility checks skipping repeat calls.
     */
    protected void showSuggestBar() {
        if (historyTitleView == null) {
            return;
        }
        if (historyTitleView.getVisibility() != View.VISIBLE) {
            historyTitleView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            historyTitleView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSuggestBar() {
        if (historyTitleView == null) {
            return;
        }
        if (historyTitleView.getVisibility() != View.GONE) {
            historyTitleView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            historyTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on every call and stores it in resultAdapter. The caller must also
     * attach it to resultListView, as initViews and onSearchResultsLoaded do.
     */
    private AppSearchListAdapter createResultAdapter() {
        AppSearchListAdapter adapter = new AppSearchListAdapter(this, imageCacheSize);
        adapter.setRecommend(isFromSearchBox());
        adapter.setListener(new ResultActionListener(this));
        resultAdapter = adapter;
        return adapter;
    }

    private void initViews() {
        viewAnimator = (CmViewAnimator) findViewById(ResourceHelper.getViewId(this, "viewflipper_layout"));
        MarketLoadingView mkv = (MarketLoadingView) findViewById(ResourceHelper.getViewId(this, "load_view"));
        mkv.setLoadingText(getString(ResourceHelper.getStringId("market_picks_net_loading_hotword")));
        searchEdit = (EditText) findViewById(ResourceHelper.getViewId(this, "edit_scan"));
        hotKeyListView = (ListView) findViewById(ResourceHelper.getViewId(this, "hot_key_list"));
        // Headers and footers are added before setAdapter on every list here, which older ListView
        // versions require.
        hotKeyListView.addHeaderView(createHotKeyHeader());//热词列表标题
        hotKeyAdapter = new AppHotKeyListAdapter(this, imageCacheSize);
        hotKeyAdapter.setItemClickListener(new SearchResultHandler(this));// 响应热词点击事件
        hotKeyListView.setAdapter(hotKeyAdapter);
        recomGridView = (HFGridView) findViewById(ResourceHelper.getViewId(this, "noresult_recom_grid"));//推荐网格
        recomGridView.addHeaderView(createNoResultHeader());
        recomGridView.addFooterView(createNoResultFooter());
        initRecomGrid();
        resultListView = (ListView) findViewById(ResourceHelper.getViewId(this, "search_result_list_view"));
        resultListView.addFooterView(createWaitLayout());
        resultListView.setAdapter(createResultAdapter());//传递搜索结果
        resultListView.setOnScrollListener(new ListLoadMoreListener(this));//列表加载更多
        suggestListView = (ListView) findViewById(ResourceHelper.getViewId(this, "suggest_word_list"));
        suggestListView.addHeaderView(createHistoryHeader());
        suggestListView.addHeaderView(createDownloadHeader());
        // Runs after createHistoryHeader, so the history title starts collapsed.
        hideSuggestBar();
        deleteButton = (ImageView) findViewById(ResourceHelper.getViewId(this, "btn_delete"));
        backButton = (ImageButton) findViewById(ResourceHelper.getViewId(this, "btn_back"));
        backButton.setOnClickListener(new BackClickListener(this));//返回按钮事件
        deleteButton.setOnClickListener(new ClearClickListener(this));
        suggestAdapter = new SearchSuggestAdapter(this, this);
        suggestListView.setAdapter(suggestAdapter);
        searchEdit.setOnKeyListener(new ActivityKeyListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        // At this point in onCreate the window is usually not attached yet, so toggleSoftKeyboard
        // takes its null-token path.
        toggleSoftKeyboard(true);

        View chooseBtn = findViewById(ResourceHelper.getViewId(this, "btn_choose_network"));
        chooseBtn.setOnClickListener(new ChooseNetworkClickListener(this));

        View wifiBtn = findViewById(ResourceHelper.getViewId(this, "btn_open_wifi"));
        wifiBtn.setOnClickListener(new OpenWifiClickListener(this));

        View retryBtn = findViewById(ResourceHelper.getViewId(this, "btn_retry"));
        retryBtn.setOnClickListener(new RetryClickListener(this));
    }

    private void checkGooglePlayUrl(String searchKeyword) {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        if (MarketUtils.needResolveUrl(this, this, searchKeyword) && googlePlayUrlHelper == null) {
            googlePlayUrlHelper = new GooglePlayUrlResolver();
            googlePlayUrlHelper.request(this);
        }
    }

    /**
     * Sets a grid of two columns with 8 dp of spacing both ways. It also creates recomAdapter,
     * which showRecomList counts and onSearchResultsLoaded fills with ad items.
     */
    private void initRecomGrid() {
        recomGridView.setNumColumns(2);
        int width = DimenUtils.dpToPx(this, 8.0F);
        recomGridView.setHorizontalSpacing(width);
        recomGridView.setVerticalSpacing(width);
        recomAdapter = new AppSearchRecomGridAdapter(this, imageCacheSize);
        recomAdapter.setRecommend(isFromSearchBox());
        recomAdapter.setListener(new RecomActionHandler(this));// 响应推荐网格事件
        recomGridView.setListener(new ListAttachCallback(this));
        recomGridView.setOnScrollListener(new ListScrollForwarder(this));
    }

    /**
     * A null item is ignored. The click id is chosen by isFromSearchBox, and the source tag is "g"
     * only for search-box launches and null otherwise. Each report uses a new ReportTask.
     */
    void reportSearchClick(AppSearchItem item) {
        if (item == null) {
            return;
        }
        String fromBox = isFromSearchBox() ? "g" : null;
        ReportParams stat = ReportParams.ofClick(isFromSearchBox() ? "16013" : "16").setKey(item.reportKey).setSource(fromBox);
        ReportInfo info = item.toReportInfo();
        ReportTask load = new ReportTask();
        load.setData(info, stat);
        load.start(new Void[] {});
    }

    private void reportAppDownloadClick(AppItem item) {
        if (item == null) {
            return;
        }
        String fromBox = isFromSearchBox() ? "g" : null;
        ReportParams stat = ReportParams.ofClick(isFromSearchBox() ? "16011" : "16001").setKey(item.reportKey).setSource(fromBox);
        ReportInfo info = item.toReportInfo();
        ReportTask load = new ReportTask();
        load.setData(info, stat);
        load.start(new Void[] {});
    }

    private void reportHotClick(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        String fromBox = isFromSearchBox() ? "g" : null;
        ReportParams stat = ReportParams.ofClick(isFromSearchBox() ? "16012" : "16002").setKey(adItem.reportKey).setSource(fromBox);
        ReportInfo info = adItem.toReportInfo();
        ReportTask load = new ReportTask();
        load.setData(info, stat);
        load.start(new Void[] {});
    }

    /**
     * Sends one show report for each AppItem left from the last suggestion load and then drops the
     * list, so each batch is reported only once. performSearch and handleBackPress call it.
     */
    final void reportPendingShown() {
        List list = pendingResults;
        if (list == null || list.isEmpty()) {
            return;
        }
        String fromBox = isFromSearchBox() ? "g" : null;
        String appid = isFromSearchBox() ? "16011" : "16001";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();
            ReportParams stat = ReportParams.ofShow(appid).setKey(item.reportKey).setSource(fromBox);
            ReportInfo info = item.toReportInfo();
            ReportTask load = new ReportTask();
            load.setData(info, stat);
            load.start(new Void[] {});
        }
        pendingResults = null;
    }

    /**
     * Sends one show report per AdItem under the hot-word id pair. Unlike reportPendingShown, it
     * keeps no state, so calling it twice sends the reports twice.
     */
    void reportResultsShown(List suggestList) {
        if (suggestList == null || suggestList.isEmpty()) {
            return;
        }
        String fromBox = isFromSearchBox() ? "g" : null;
        String appid = isFromSearchBox() ? "16012" : "16002";
        Iterator it = suggestList.iterator();
        while (it.hasNext()) {
            AdItem item = (AdItem) it.next();
            ReportParams stat = ReportParams.ofShow(appid).setKey(item.reportKey).setSource(fromBox);
            ReportInfo info = item.toReportInfo();
            ReportTask load = new ReportTask();
            load.setData(info, stat);
            load.start(new Void[] {});
        }
    }

    /**
     * Click report for a recommendation-grid item. It follows the same source-tag rule as the
     * other reports and ignores null.
     */
    void reportRecomClick(RecomItem item) {
        if (item == null) {
            return;
        }
        String fromBox = isFromSearchBox() ? "g" : null;
        ReportParams stat = ReportParams.ofClick(isFromSearchBox() ? "16014" : "16003").setKey(item.reportKey).setSource(fromBox);
        ReportInfo info = item.toReportInfo();
        ReportTask load = new ReportTask();
        load.setData(info, stat);
        load.start(new Void[] {});
    }

    void handleSearchItem(int position, AppSearchItem item, int from) {
    }

    /**
     * Sets the text with ignoreTextChange raised only for the duration of the call.
     * handleBackPress clears the field through this method.
     */
    void setSearchText(String text) {
        ignoreTextChange = true;
        searchEdit.setText(text);
        ignoreTextChange = false;
    }

    /**
     * Reuses the hot-word row layout as the list title. The icon and number are hidden, the title
     * is recoloured, and the content area is 46 dp tall.
     */
    private View createHotKeyHeader() {
        View title = View.inflate(this, ResourceHelper.getLayoutId(this, "market_adapter_hot_key_item"), null);
        TextView titleView = ((TextView) title.findViewById(ResourceHelper.getViewId(this, "hot_key")));
        titleView.setText(ResourceHelper.getStringId("market_top_search_title"));
        title.findViewById(ResourceHelper.getViewId(this, "imageview_icon")).setVisibility(View.GONE);
        title.findViewById(ResourceHelper.getViewId(this, "num")).setVisibility(View.GONE);
        titleView.setTextColor(getResources().getColor(ResourceHelper.getColorId(this, "picksmob_recommend_item_desc")));
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View content = title.findViewById(ResourceHelper.getViewId(this, "content"));
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this, 46.0F));
        content.setLayoutParams(params);
        return title;
    }

    /**
     * Inflated once with a fixed height of 221 dp. showRecomList later toggles its "recom_title"
     * child.
     */
    private View createNoResultHeader() {
        View root;
        if (null != noResultHeadView) {
            root = noResultHeadView;
        } else {
            noResultHeadView = View.inflate(this, ResourceHelper.getLayoutId(this, "market_app_search_noresult_view"), null);
            LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this,
                    221.0F));
            noResultHeadView.setLayoutParams(params);
            root = noResultHeadView;
        }
        return root;
    }

    /**
     * Inflated once with a wrap-content height, and a CategoryClickListener handles taps on the
     * whole footer.
     */
    private View createNoResultFooter() {
        View root;
        if (null != noResultFootView) {
            root = noResultFootView;
        } else {
            noResultFootView = View.inflate(this, ResourceHelper.getLayoutId(this, "market_app_search_noresult_foot_view"), null);
            LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            noResultFootView.setLayoutParams(params);
            noResultFootView.setOnClickListener(new CategoryClickListener(this));
            root = noResultFootView;
        }
        return root;
    }

    /**
     * Reuses the suggestion row layout as the history title, with blue text and its delete button
     * hidden. The view is cached in historyTitleView for showSuggestBar and hideSuggestBar.
     */
    private View createHistoryHeader() {
        View root;
        if (null != historyTitleView) {
            root = historyTitleView;
        } else {
            historyTitleView = View.inflate(this, ResourceHelper.getLayoutId(this, "market_app_search_suggest_word_item"), null);
            historyTitleView.setBackgroundColor(getResources().getColor(ResourceHelper.getColorId(this, "picksmob_suggest_list_bkg_color")));
            TextView historyWord = (TextView) historyTitleView.findViewById(ResourceHelper.getViewId(this, "tv_word"));
            historyWord.setText(ResourceHelper.getStringId("market_app_search_history_title"));
            historyWord.setTextColor(getResources().getColor(ResourceHelper.getColorId(this, "picksmob_yongchao_blue")));
            TextView splitLine = (TextView) historyTitleView.findViewById(ResourceHelper.getViewId(this, "split_line"));
            splitLine.setTextColor(getResources().getColor(ResourceHelper.getColorId(this, "picksmob_yongchao_blue")));
            View deleteBtn = historyTitleView.findViewById(ResourceHelper.getViewId(this, "delete_btn"));
            deleteBtn.setVisibility(View.GONE);
            root = historyTitleView;
        }
        return root;
    }

    /**
     * The view is inflated only once, but the button's image and text and the row's
     * TagClickListener are applied again on every call.
     */
    private View createDownloadHeader() {
        if (null == downloadSuggestView) {
            downloadSuggestView = View.inflate(this, ResourceHelper.getLayoutId(this, "market_search_suggest_download"), null);
        }
        MarketButton btn = (MarketButton) downloadSuggestView.findViewById(ResourceHelper.getViewId(this, "btn_download"));
        btn.setCurrent(ResourceHelper.getDrawableId(this, "market_btn_download"), getResources().getString(
                ResourceHelper.getStringId("market_update_btn_download")));
        View listItem = downloadSuggestView.findViewById(ResourceHelper.getViewId(this, "listitem_layout"));
        listItem.setOnClickListener(new TagClickListener(this));
        return downloadSuggestView;
    }

    // 判断是否提示下载
    private void updateDownloadHeader(boolean visible, AppItem appItem) {
        if (downloadSuggestView != null) {
            downloadSuggestView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    visible ? LayoutParams.WRAP_CONTENT : 1));
            downloadSuggestView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (appItem != null) {
                downloadSuggestView.findViewById(ResourceHelper.getViewId(this, "listitem_layout")).setTag(appItem);
                ((TextView) downloadSuggestView.findViewById(ResourceHelper.getViewId(this, "app_name"))).setText(appItem.sourceUrl);
                AppIconImageView iconView = (AppIconImageView) downloadSuggestView
                        .findViewById(ResourceHelper.getViewId(this, "imageview_icon"));
                iconView.setDefaultImageType(0);
                iconView.load(appItem.getIconUrl(), 0, true, imageCacheSize);
            }
        }
        // Example: hints at 0, 3000 and 6000 ms leave the stored time at 0, then 0, then 6000.
        if (visible && appItem != null) {
            // 下载提示最快五秒一次
            long now = System.currentTimeMillis();
            if (now - lastDownloadHintTime > 5000L) {
                lastDownloadHintTime = now;
            }
        }
    }

    /**
     * Puts the adapter in edit mode, shows the history title and replaces the rows with every key
     * stored in AppSearchHistoryDao. When there is no history, the list is left empty.
     */
    final void loadSearchHistory() {
        List history = AppSearchHistoryDao.getInstance(this).findAllKeys();
        suggestAdapter.setEditMode(true); // 设置编辑模式
        showSuggestBar();
        suggestList.clear();
        if (null != history && !history.isEmpty()) {
            suggestList.addAll(history);// 搜索建议实际上是历史记录数据
        }
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Example: for [A (accessible), B, C], A fills the download header and is removed from the
     * caller's own list, so the rows are B and C. pendingResults then refers to that same list. A
     * null or empty list hides the header and leaves pendingResults as it was.
     */
    void onSuggestionsLoaded(List suggestions) {
        hideSuggestBar();
        suggestList.clear();
        suggestAdapter.setEditMode(false);// 设置非编辑模式
        if (suggestions != null && !suggestions.isEmpty()) {
            if (((AppItem) suggestions.get(0)).isAccessible()) {
                updateDownloadHeader(true, (AppItem) suggestions.get(0));
                suggestions.remove(0);
            } else {
                updateDownloadHeader(false, null);
            }
            suggestList.addAll(suggestions);
            pendingResults = suggestions;
        } else {
            updateDownloadHeader(false, null);
        }
        suggestAdapter.notifyDataSetChanged();// 调用此方法更新adapter
    }

    /**
     * Without a window token, the keyboard is forced open through the view and then toggled. With
     * a token, the field takes focus and the keyboard is toggled from its window. Closing always
     * goes through the field's window token.
     */
    void toggleSoftKeyboard(boolean open) {
        IBinder token = searchEdit.getWindowToken();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (open) {
            if (null == token) {
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                searchEdit.requestFocus();
                imm.toggleSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } else {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Returns false when it used the key press. That happens off the init page, or while
     * suggestions are visible: it cancels the search, goes back to the init page, clears the field
     * and flushes the pending show reports. It returns true only when the init page is already
     * showing with suggestions hidden.
     */
    final boolean handleBackPress() {
        if (currentState != stateInit || suggestListView.getVisibility() == View.VISIBLE) {
            searchTask.cancelSearch();
            switchState(stateInit);
            setSearchText("");
            reportPendingShown();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For search-box launches this block is skipped, so Back goes straight to the default
        // Activity handling.
        if (!isFromSearchBox() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!handleBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is reopened only on the init page. Other states keep the result or network
        // pages uncovered.
        if (currentState == stateInit) {
            toggleSoftKeyboard(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard and asks both adapters to send their exposure reports each time the
        // screen leaves the foreground.
        toggleSoftKeyboard(false);
        if (resultAdapter != null) {
            resultAdapter.reportExposure();
        }
        if (recomAdapter != null) {
            recomAdapter.reportExposure();
        }
    }

    /**
     * Each call replaces suggestList and searchTask with new objects, sets a new
     * SearchLoadCallback on the new requester and asks for hot words with type 1.
     */
    private void initSearchLoader() {
        suggestList = new ArrayList();
        searchTask = new SearchRequester();
        searchTask.setListener(new SearchLoadCallback(this));
        searchTask.requestHotWords(1);
    }

    /**
     * A null list or a requestType other than 0 goes to stateEmpty if no page has arrived yet, and
     * to stateNoResult otherwise. Example: with a total of 75, loaded grows 30, 60, 75, giving
     * stateNoNetwork twice and then stateSuggest. An empty first page keeps the total at -1, adds
     * the ad items to the grid and switches to stateError.
     */
    void onSearchResultsLoaded(int requestType, int appVersion, int totalItemCount, List appList, List adList) {
        if (appList == null || requestType != 0) {
            if (totalResultCount < 0) {
                switchState(stateEmpty);
            } else {
                switchState(stateNoResult);
            }
            return;
        }
        boolean flag = totalResultCount < 0;
        // The first non-empty page stores the server's total and puts a fresh adapter on the list
        // before its rows are added.
        if (totalResultCount < 0 && appList != null && appList.size() > 0) {
            totalResultCount = totalItemCount;
            resultListView.setAdapter(createResultAdapter());
        }
        loadedResultCount += appList.size();
        resultAdapter.addItems(appList);
        if (totalResultCount <= 0) {
            recomAdapter.addItems(adList);
            switchState(stateError);
        } else if (loadedResultCount >= totalResultCount) {
            switchState(stateSuggest);
        } else {
            switchState(stateNoNetwork);
        }
    }

    /**
     * Signature of a View click handler. Empty text is ignored. Otherwise this is a type-1 search
     * with searchBoxType set to 1.
     */
    public void onClickSearch(View v) {
        String key = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            searchBoxType = 1;
            performSearch(key, 1);
        }
    }

    /**
     * Asks for page 1 again with the current keyword and type, then resets the counters and
     * empties both adapters. Unlike performSearch, it does not add the keyword to history and does
     * not skip repeats.
     */
    final void retrySearch() {
        searchTask.requestSearch(searchKeyword, searchType, 1, 30);
        totalResultCount = -1;
        loadedResultCount = 0;
        resultAdapter.clearAll();
        resultAdapter.notifyDataSetChanged();
        recomAdapter.clearAll();
        switchState(stateSearching);
    }

    void performSearch(String key, int type) {
        // The search is skipped only when one for the same keyword is already running. Example:
        // two calls for the same keyword while the first page is still loading send one request.
        if (stateSearching != currentState || searchKeyword == null || !searchKeyword.equals(key)) {
            searchKeyword = key;
            searchType = type;
            totalResultCount = -1;
            loadedResultCount = 0;
            lastSearchKeyword = null;
            resultAdapter.clearAll();
            recomAdapter.clearAll();
            resultAdapter.notifyDataSetChanged();
            searchTask.requestSearch(key, type, 1, 30);// 一页30条
            // The keyword is stored in history before any result arrives, so the history also
            // records searches that failed.
            AppSearchHistoryDao dao = AppSearchHistoryDao.getInstance(this);
            dao.add(key);
            switchState(stateSearching);
            reportPendingShown();
        }
    }

    final void loadMoreResults() {
        if (!TextUtils.isEmpty(searchKeyword)) {
            // Example: with 60 rows loaded, the next page is 60 / 30 + 1 = 3. The request always
            // uses type 1, not searchType, and the footer switches to its empty child.
            int pageIndex = loadedResultCount / 30 + 1;
            searchTask.requestSearch(searchKeyword, 1, pageIndex,
                    30);
            switchState(stateLoadMore);
        }
    }

    @Override
    protected void onDestroy() {
        // The requester's listener is cleared, then its pending search is cancelled, then the
        // network receiver is dropped.
        super.onDestroy();
        searchTask.clearListener();
        searchTask.cancelSearch();
        unregisterNetStatReceiver();
    }

    /** Opens url in Google Play (or in any viewer of the address). */
    final void openGooglePlay(String url) {
        // An empty or null url is ignored.
        if (!TextUtils.isEmpty(url)) {
            MarketUtils.openGooglePlay(this, url);
        }
    }

    /** Keeps a tapped hot word in the search history. */
    final void recordSearchWord(AdItem adData) {
        // A null item or an empty keyword is not stored.
        if (adData != null && !TextUtils.isEmpty(adData.keyword)) {
            AppSearchHistoryDao.getInstance(this).add(adData.keyword);
        }
    }

    /**
     * Back to the first page, the hot words (the field was cleared); refresh asks the server for
     * the hot words again. keyword, when given, is put in the field.
     */
    final void loadRecomData(boolean refresh, String keyword) {
        if (refresh) {
            // The refresh uses the current searchType, whereas initSearchLoader always asks with
            // type 1.
            searchTask.requestHotWords(searchType);
        }
        if (!TextUtils.isEmpty(keyword)) {
            setSearchText(keyword);
        }
        switchState(stateInit);
    }

    @Override
    public void GetGooglePlayUrlFinished(String puge_url) {
        // Releases the resolver and clears the field, so checkGooglePlayUrl can start a new one.
        // The URL is then passed straight on without the empty check that openGooglePlay(String)
        // performs.
        if (googlePlayUrlHelper != null) {
            googlePlayUrlHelper.release();
            googlePlayUrlHelper = null;
        }
        MarketUtils.openGooglePlay(this, puge_url);
    }
}
