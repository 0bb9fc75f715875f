/*
 * Shows the scan result list for a scan that found problems, or switches to the safe result page
 * (page 3) when the activity reports zero viruses. onStartPage resets the per-start flags, builds
 * the views, the trust popup and the animations, and then either refreshes at once or only shows
 * the title and result layout. refreshView inflates the list once, loads the items from the shared
 * page data into the adapter once per start, and sets the title from the data's status code.
 * saveState keeps the bundle, and onRefresh replays it once through restoreSavedState. The lock
 * makes the expand, finish and back checks in onClick and onResume run as one block each.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.LinkedList;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.BaseScanPage;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.result.v2.Adapter2ScanResultCallback;
import ks.cm.antivirus.scan.result.v2.ScanListResultAdapterV2;
import ks.cm.antivirus.scan.result.v2.ScanResultItem;
import ks.cm.antivirus.scan.ui.interfaces.IPageContainer;
import ks.cm.antivirus.scan.unknownapp.UnknownAppChecker;
import ks.cm.antivirus.view.PushScrollLayout;

/**
 * 结果页面如果有问题, 或者有风险, 在做过扫描选择后显示该结果页面.
 */
public class ScanPageResultRisky extends BaseScanPage {

    private static final String TAG = ScanPageResultSafe.class.getSimpleName();
    /**
     * Duration in milliseconds shared by both slide-in translate animations.
     */
    private static final int ANIMATION_DURATION = 300;

    /**poping trust page**/
    PopupWindow trustPopup;
    /**container***/
    View listLayout;
    /**
     * Found once in setupViews; onStartPage hides it directly when it refreshes at once.
     */
    View loadingView;
    RelativeLayout scanResultLayout;
    PushScrollLayout contentContainer;
    View optScrollContainer;
    private ViewStub scanResultStub;
    ListView resultList;
    /**
     * Created in the constructor with this page's four callbacks registered, so it is never null
     * after construction.
     */
    final BaseScanResultAdapter adapter;
    private final ScanMainActivity scanActivity;
    private TypefacedTextView titleText;
    private TypefacedTextView subtitleText;
    private TypefacedTextView finishButton;
    private View finishBg;

    /**scan result list state**/
    boolean isExpanded = false;
    /**
     * 列表项目偏移量(像素), 可能为负值
     */
    int scrollOffset = 0;
    /**
     * 当前窗口高度
     */
    int viewportHeight = 0;

    boolean isRestored = false;
    /**
     * True at each page start and when the list is first inflated; refreshView clears it after
     * loading items, so items are loaded once per start.
     */
    private boolean needsReload = true;
    /**
     * Set by restoreSavedState when a one-key finish must wait for items; refreshView runs
     * finishAll right after setItems and clears it.
     */
    private boolean pendingOneKeyFinish = false;
    /**
     * 是否正在执行全选修复. 正在执行时, 修复按钮点击无效
     */
    boolean isFinishing = false;
    /**
     * Guards the isExpanded and isFinishing checks in onClick and onResume, so each check and its
     * action run together.
     */
    private final Object lock = new Object();
    /**
     * 处理异步线程回调Runnable
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 记录从安全结果页面切换过来时, 是否显示过结果切换动画
     */
    boolean restoreTransitionAnim = false;

    /**
     * 对应Adapter的这些操作类. 定义他们的变量共享给Adapter
     */
    private final BaseScanResultAdapter.SetViewToScanResultCallback setViewCallback = new VisibleViewCallback(this);
    private final BaseScanResultAdapter.MoveToOpratingCallback moveToOperatingCallback = new ScrollToItemCallback(this);
    private final BaseScanResultAdapter.RemoveListItemCallback removeItemCallback = new RemoveItemCallback(this);

    /**动画**/
    private TranslateAnimation slideUpAnimation;
    /**
     * 结果列表滑动动画
     */
    private TranslateAnimation slideDownAnimation;
    /**
     * 扫描动画下移Animation
     */
    private Animation moveDownAnimation;
    /**
     * 一键Layout渐变动画
     */
    private Animation alphaInAnimation;
    /**
     * 是否结果页面显示, 如果扫描完成后列表为空, 则显示安全结果页面
     */
    boolean resultShown;
    /**
     * 是否在初次扫描结束后的第一次进入页面, 等同于当前正在执行列表滑入动画
     */
    private boolean pendingSlide;
    /**
     * 处理列表两个下方渐变出现的文字
     */
    private BaseScanResultAdapter.TransitionCallback transitionCallback = new RiskyFadeOutCallback(this);

    /**
     * Bundle handed to saveState; restoreSavedState reads it on the next refresh and then nulls
     * it.
     */
    private Bundle savedState = null;

    /**
     * 构造函数
     */
    public ScanPageResultRisky(ScanMainActivity activity, IPageContainer callback) {
        // Every callback field is initialised before this body runs, so each can be passed to the
        // adapter here.
        super(activity, callback);
        this.scanActivity = activity;
        this.adapter = new ScanListResultAdapterV2(activity);
        adapter.setViewCallback(setViewCallback);
        adapter.setMoveToOperatingCallback(moveToOperatingCallback);
        adapter.setRemoveListItemCallback(removeItemCallback);
        adapter.setTransitionCallback(transitionCallback);
    }

    /**
     * Inflates the result stub when present; after inflation the stub is no longer in the
     * hierarchy, so later calls find null and skip it. The result layout starts hidden and is
     * shown by onStartPage or refreshView.
     */
    private void setupViews() {
        scanResultStub = (ViewStub) activity.findViewById(R.id.viewstub_scan_result);
        if (scanResultStub != null) {
            // Inflating here makes the layout_scan_result lookup below succeed.
            scanResultStub.inflate();
        }

        if (scanResultLayout == null) {
            scanResultLayout = (RelativeLayout) activity.findViewById(R.id.layout_scan_result);
        }
        scanResultLayout.setVisibility(View.GONE);

        if (loadingView == null) {
            loadingView = activity.findViewById(R.id.loading);
        }

        /*forcefully set title visibility*/
        /* TITLE BAR */
        activity.getTitleLeftButton().setVisibility(View.GONE);
        activity.getTitleIconView().setVisibility(View.GONE);
        activity.getTitleRightButton().setVisibility(View.VISIBLE);
        activity.getTitleRightButton().setOnClickListener(this);
    }

    /**
     * Called from refreshView only when issues exist; everything inside runs on the first call
     * because the stub is replaced by its inflated view.
     */
    private void initListView() {
        /*listview can be init only once.*/
        if (listLayout == null) {
            listLayout = activity.findViewById(R.id.layout_list_v2);
            listLayout = ((ViewStub)listLayout).inflate();

            resultList = (ListView) activity.findViewById(R.id.result_info);
            int anim_length = activity.getResources().getDimensionPixelSize(
                    R.dimen.intl_scanresult_item_width_margin);
            // Moves one item margin out of the bottom padding into a transparent footer of the
            // same height. With 40px padding and a 10px margin, that leaves 30px padding plus a
            // 10px footer, so the list's total bottom space is unchanged.
            resultList.setPadding(resultList.getPaddingLeft(),
                    resultList.getPaddingTop(),
                    resultList.getPaddingRight(),
                    resultList.getPaddingBottom() - anim_length);

            LinearLayout layout = new LinearLayout(activity);
            AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, anim_length);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setLayoutParams(lparams);
            resultList.addFooterView(layout);

            resultList.setAdapter(this.adapter);
            finishButton = (TypefacedTextView) activity.findViewById(R.id.oprator_finish);
            finishButton.setOnClickListener(this);
            finishBg = activity.findViewById(R.id.finish_bg);

            // Makes the first refreshView after inflation load the items.
            needsReload = true;

            titleText = (TypefacedTextView) activity.findViewById(R.id.index_text1);
            subtitleText = (TypefacedTextView) activity.findViewById(R.id.index_text2);

            /*列表用户点击移动到其他页面, 隐藏悬停框*/
            resultList.setOnTouchListener(new ResultListTouchListener(this));
            /*listview在拉后边界一旦出现, 必须callback, 动态改变装载列表的大小, 不发生抖动*/
            resultList.getViewTreeObserver().addOnGlobalLayoutListener(new RiskyLayoutListener(this));

            contentContainer = (PushScrollLayout) activity.findViewById(R.id.content_container_risk);
            contentContainer.setOnTouchListener(new RiskyTouchBlocker(this));
            contentContainer.setOnStatusChangeListener(new RiskyPushStatusListener(this));
            contentContainer.resetContentAlpha();
            optScrollContainer = activity.findViewById(R.id.opt_scroll_container_risk);
            // Hidden until something else reveals it.
            optScrollContainer.setVisibility(View.INVISIBLE);

            /*当显示结果页面列表抖动, 加载PushScroll时, 高度不正常, 在显示列表之前进行宽高的修正*/
            ViewTreeObserver vto = contentContainer.getViewTreeObserver();
            // Adding a listener to an observer that is no longer alive throws, so the pre-draw fix
            // is skipped in that case.
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new RiskyPreDrawListener(this, vto));
            }
        }
    }

    /**
     * Treats a row as in view only if its top is strictly below the list top and its bottom fits
     * within viewportHeight minus the offset. With 60px padding and a 10px margin the offset is
     * 40, so with a 800px viewport the bottom must be at most 760. A null row returns false.
     */
    boolean isItemInView(View child) {
        if (child == null) {
            return false;
        }
        int offset = activity.getResources().getDimensionPixelSize(R.dimen.intl_antiharass_listview_padding)
                - 2*activity.getResources().getDimensionPixelSize(R.dimen.intl_scanresult_item_width_margin);
        return (child.getTop() > 0) &&
                (child.getBottom() <= (viewportHeight - offset));
    }

    /**
     * onStartPage passes false, which reuses an existing popup; onWindowFocus passes true, which
     * rebuilds it. The fourth PopupWindow argument makes the popup focusable.
     */
    private void showTrustPopup(boolean forceInit) {
        if (this.trustPopup != null && !forceInit) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.intl_virus_scanresult_item_popwin, null);
        Button trustBtn = (Button) view.findViewById(R.id.ignore);
        trustBtn.setText(R.string.intl_scan_result_trust_title);
        this.trustPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        this.trustPopup.setBackgroundDrawable(new BitmapDrawable());
        this.trustPopup.setAnimationStyle(R.style.menushow);
        this.trustPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.trustPopup.setTouchable(true);
        this.trustPopup.setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new RiskyMenuKeyListener(this));
        this.trustPopup.update();

        // View.findViewById returns the view itself when its own id matches, so this sets the
        // listener on trustBtn.
        trustBtn.findViewById(R.id.ignore).setOnClickListener(new OpenTrustClickListener(this));
    }

    /**
     * Each animation is created only when missing, so repeated page starts reuse them.
     */
    private void initAnimations() {
        if (alphaInAnimation == null) {
            alphaInAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_in_normal);
        }

        if (moveDownAnimation == null) {
            moveDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_move_down_to_bottom);
            moveDownAnimation.setAnimationListener(new AnimationEndListener(this));
        }
        if (slideUpAnimation == null || slideDownAnimation == null) {
            Animation.AnimationListener mAnimationListener = new SlideAnimationListener(this);

            // Both translations start one full window height down and end at 0. They differ only
            // as objects, so slideInList's choice between them selects which listener callback
            // source runs, not the motion.
            slideUpAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, ScreenUtils.getWindowHeight(activity),
                    Animation.ABSOLUTE, 0);
            slideUpAnimation.setDuration(ANIMATION_DURATION);
            slideUpAnimation.setAnimationListener(mAnimationListener);

            slideDownAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, ScreenUtils.getWindowHeight(activity),
                    Animation.ABSOLUTE, 0);
            slideDownAnimation.setDuration(ANIMATION_DURATION);
            slideDownAnimation.setAnimationListener(mAnimationListener);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the page is not started.
        if (this.started) {
            switch (view.getId()) {
                case R.id.main_title_btn_right: {
                    // trustPopup is built in onStartPage through showTrustPopup, before the page
                    // can receive clicks.
                    trustPopup.showAsDropDown(view);
                    break;
                }
                case R.id.oprator_finish: {
                    synchronized (this.lock) {
                        // When the container is collapsed it is first expanded, and isFinishing is
                        // set to block back and resume handling until the expand callback acts.
                        // When it is already expanded, every item is finished straight away.
                        if(!this.isExpanded) {
                            this.isFinishing = true;
                            contentContainer.settleWithListener(true, new ContentExpandCallback(this));
                        } else {
                            this.adapter.finishAll();
                        }
                    }
                    break;
                }
                // The left title button gets this listener in refreshView.
                case R.id.main_title_btn_back:
                    synchronized (this.lock) {
                        // Back is ignored during a one-key run or a pending finish; otherwise it
                        // collapses the container, resets the adapter and sets page state 0.
                        if (this.adapter.isOneKeyMode() || isFinishing) {
                            //do nothing
                        } else {
                            if(isExpanded) {
                                contentContainer.settle(false);
                            }
                            if (adapter != null) {
                                adapter.resetOperation();
                            }
                            setPageState(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRefresh() {
        // restoreSavedState runs before refreshView, so a deferred one-key finish is flagged
        // before the items are loaded.
        if (this.started) {
            restoreSavedState();
            refreshView();
        }
    }


    @Override
    protected void onStartPage() {
        // Resets every per-start flag, so a restarted page reloads items, slides the list in once
        // and counts as showing results.
        needsReload = true;
        pendingOneKeyFinish = false;
        isFinishing = false;
        pendingSlide = true;
        resultShown = true;
        isRestored = false;

        /*显示结果后, 如果没有点击过修复操作, 或者来自于Page Restore*/
        if (!this.adapter.isOperating() || activity.fromPageRestore) {
            UnknownAppChecker.getInstance().check();
        }

        setupViews();
        showTrustPopup(false);
        initAnimations();

        // Only with enterFrom 0 and shared data present does the page load results now. Otherwise
        // it just shows the title and result layout, leaving loading to a later refresh.
        if (activity.enterFrom == 0 && activity.pageShareData != null) {
            refreshView();
            loadingView.setVisibility(View.GONE);
        } else {
            activity.getTitleView().setVisibility(View.VISIBLE);
            activity.getTitleTextView().setVisibility(View.VISIBLE);
            scanResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStopPage() {
        /*清楚进入Flag*/
        activity.enterFrom = 0;
        activity.resetSessionTime();
        /*实现主屏动画*/
        refreshLayoutState();
        // Clears the operating flag, so the next start runs the unknown-app check and list setup
        // again.
        this.adapter.setOperating(false);
        /*上报结果*/
        AntivirusReporter.getInstance().report();
    }

    /**
     * 滑入结果列表
     */
    private void slideInList() {
        // pendingSlide is set only in onStartPage and cleared here, so the list slides in once per
        // start.
        if (pendingSlide) {
            pendingSlide = false;
            // The slide-down object is used while a rating prompt shows, and the slide-up object
            // otherwise.
            if (activity.isRatingShowing()) {
                if (listLayout != null) {
                    listLayout.startAnimation(slideDownAnimation);
                }
            } else {
                if (listLayout != null) {
                    listLayout.startAnimation(slideUpAnimation);
                }
            }
        }
    }

    /**
     * 有问题时实现布局下移动画, 否则隐藏结果布局.
     */
    private void refreshLayoutState() {
        // A null pageShareData is treated as having no issues.
        if (activity.pageShareData != null && activity.pageShareData.getIssueCount() > 0) {
            // With issues left, the list plays the move-down animation. With none, it is hidden,
            // the container collapses and the adapter shows its empty state.
            if (listLayout != null) {
                listLayout.startAnimation(moveDownAnimation);
            }
        } else {
            if (listLayout != null) {
                listLayout.setVisibility(View.GONE);
            }

            if (this.contentContainer != null && this.isExpanded) {
                this.contentContainer.settle(false);
            }
            // scanResultLayout is assigned in setupViews, so this needs onStartPage to have run
            // first.
            scanResultLayout.setVisibility(View.GONE);
            activity.getTitleTextView().setVisibility(View.GONE);
            this.adapter.showEmptyState();
        }
    }

    final void refreshView() {
        /*现实loading, 800毫秒后hide*/
        handler.postDelayed(new HideViewRunnable(this), 800);
        scanResultLayout.setVisibility(View.VISIBLE);
        activity.getTitleTextView().setVisibility(View.VISIBLE);
        // The branch below uses the activity's virus count, while the title text uses the shared
        // data's issue count.
        int count = activity.getVirusCount();
        DebugLog.log(TAG, "【ScanPageResultRisky.refreshView()】" +
                "【问题个数 count=" + count + ", mAdapter.isOperating】" + this.adapter.isOperating() +
                ", mActivity.isRestoreForResult:" + activity.fromPageRestore + ", auto operating:"
                + GlobalPref.getInstance().isAutoOperating());
        if (count > 0) {
            // The list setup is skipped while the adapter is operating, unless the page comes from
            // a restore.
            if (!this.adapter.isOperating() || activity.fromPageRestore) {
                initListView();
                activity.getTitleView().setVisibility(View.VISIBLE);
                activity.getTitleLeftButton().setVisibility(View.VISIBLE);
                activity.getTitleLeftButton().setOnClickListener(this);
                listLayout.setVisibility(View.VISIBLE);
                scanResultLayout.setVisibility(View.VISIBLE);

                // The title text shows only when the container is expanded; collapsed, the
                // inflated header text carries the status instead.
                if (isExpanded) {
                    activity.getTitleTextView().setVisibility(View.VISIBLE);
                } else {
                    activity.getTitleTextView().setVisibility(View.GONE);
                }
                slideInList();

                if (this.needsReload) {
                    this.needsReload = false;
                    /*通常只执行一次*/
                    ArrayList<ScanResultItem> listItems = activity.pageShareData.getResultItems(this.scanActivity);
                    adapter.setItems(listItems);
                    activity.pageShareData.onResultItemsLoaded();
                    // A one-key finish deferred by restoreSavedState runs after setItems, so it
                    // acts on the freshly loaded items.
                    if (pendingOneKeyFinish) {
                        adapter.finishAll();
                        pendingOneKeyFinish = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Status 1 and 2 show the risky or danger text with the issue count: with status 1 and
            // 3 issues the title reads the risky string followed by " (3)". Status 3 and 4 show
            // safe or optimize with no subtitle. Any other value leaves the texts as they were.
            switch (activity.pageShareData.updateStatus()) {
                case 1:
                    activity.getTitleTextView().setText(activity.getString(R.string.intl_phone_security_risky) + " (" + activity.pageShareData.getIssueCount() + ")");
                    // titleText is null until initListView runs; subtitleText is set in the same
                    // step, so one check covers both.
                    if (titleText != null) {
                        titleText.setText(activity.getString(R.string.intl_phone_security_risky));
                        subtitleText.setText(activity.getString(R.string.intl_scan_scanning_problem_dscp, activity.pageShareData.getIssueCount()));
                        subtitleText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    activity.getTitleTextView().setText(activity.getString(R.string.intl_phone_security_danger) + " (" + activity.pageShareData.getIssueCount() + ")");
                    if (titleText != null) {
                        titleText.setText(activity.getString(R.string.intl_phone_security_danger));
                        subtitleText.setText(activity.getString(R.string.intl_scan_scanning_problem_dscp, activity.pageShareData.getIssueCount()));
                        subtitleText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    activity.getTitleTextView().setText(R.string.intl_phone_security_safe);
                    if (titleText != null) {
                        titleText.setText(activity.getString(R.string.intl_phone_security_safe));
                        subtitleText.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    activity.getTitleTextView().setText(activity.getString(R.string.intl_phone_security_optimize));
                    if (titleText != null) {
                        titleText.setText(activity.getString(R.string.intl_phone_security_optimize));
                        subtitleText.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (!resultShown) {
            //总问题数为 0 。 需要切换到扫描安全结果界面。
            pageContainer.switchPage(3);
        }
        // Runs on every path, so a refresh always ends with the adapter not operating.
        this.adapter.setOperating(false);
    }

    /**
     * Writes the adapter's current state into the given bundle. In one-key mode it stores the flag
     * and, when results exist, the result lists plus each item's key in list order. Otherwise an
     * uninstall entry takes precedence over the hole flag, and the transition flag is always
     * stored.
     */
    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        if (this.adapter.isOneKeyMode()) {
            bundle.putBoolean("oneKey", this.adapter.isOneKeyMode());
            if (!this.adapter.isResultEmpty()) {
                bundle.putParcelable("apkResutl", this.adapter.getApkResult());
                bundle.putParcelableArrayList("virusList", activity.pageShareData.getVirusResults());
                bundle.putParcelableArrayList("ads", activity.pageShareData.getAdResults());
                /*应用漏洞*/
                bundle.putParcelableArrayList("appHole", activity.pageShareData.getHoleResults());
                /*系统漏洞*/
                bundle.putIntegerArrayList("holeList", activity.pageShareData.getHolds());

                ArrayList<String> onekeyList = new ArrayList<String>();
                LinkedList<ScanResultItem> items = this.adapter.getItemList();
                // Keys are stored in the adapter's list order.
                for (int index = 0; index < items.size(); index++) {
                    onekeyList.add(items.get(index).getKey());
                }
                bundle.putStringArrayList("onekeyList", onekeyList);
            }
        } else {
            if (this.adapter.hasUninstall()) {
                bundle.putParcelable("curUninstall", this.adapter.getUninstall());
            } else if (this.adapter.hasHole()) {
                bundle.putBoolean("hole", true);
            }
            bundle.putBoolean("restoreTransitionAnim", this.restoreTransitionAnim);
        }
    }

    /**
     * Applies the bundle kept by saveState. In one-key mode with zero issues, the page refreshes
     * with resultShown false so it can move to the safe page. With issues, finishAll runs now or
     * waits for the item load, depending on needsReload.
     */
    private void restoreSavedState() {
        if (savedState != null) {
            if (savedState.getBoolean("oneKey", false)) {
                if (PageShareData.getInstance().getIssueCount() == 0) {
                    resultShown = false;
                    refreshView();
                } else {
                    if (this.needsReload) {
                        this.pendingOneKeyFinish = true;
                    } else {
                        this.adapter.finishAll();
                    }
                }
            } else {
                // A stored true transition flag is consumed at once and triggers the same refresh
                // with resultShown false.
                this.restoreTransitionAnim = savedState.getBoolean("restoreTransitionAnim");
                if (this.restoreTransitionAnim) {
                    resultShown = false;
                    this.restoreTransitionAnim = false;
                    refreshView();
                }
            }
            // Clearing the bundle means each saved state is replayed once.
            savedState = null;
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        // Only a reference is kept; the next refresh reads it.
        this.savedState = bundle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.adapter.handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.adapter.onPause();
        // Like refreshView's else branch: a started page with zero viruses that is not showing
        // results moves to the safe page.
        if (this.started && (activity.getVirusCount() == 0) && !this.resultShown) {
            pageContainer.switchPage(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Adapter2ScanResultCallback adapterCallback = this.adapter.getCallback();
        if (adapterCallback != null) {
            adapterCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onResume() {
        // Mirrors the back handling. Nothing happens during a one-key run or a pending finish;
        // otherwise the container collapses, and a started page also resets the adapter and sets
        // page state 0.
        synchronized (this.lock) {
            super.onResume();
            if (this.adapter.isOneKeyMode() || isFinishing) {
                //not to do, since finish pending
            } else {
                if (isExpanded) {
                    contentContainer.settle(false);
                }

                if (this.started) {
                    if (adapter != null) {
                        adapter.resetOperation();
                    }
                    setPageState(0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected void onWindowFocus() {
        super.onWindowFocus();
        // finishButton exists only after initListView, so the null check covers focus before the
        // list inflates.
        if (this.finishButton != null) {
            this.finishButton.setText(R.string.intl_scan_result_one_key);
            this.finishButton.refreshFont();
        }
        // The popup is rebuilt on every focus change.
        showTrustPopup(true);
    }

    /**
     * 计算列表需要移动位置的偏移量(像素)
     */
    final int computeListOffset() {
        // The available height is the screen height minus the status bar. threshold is the list
        // padding dimen minus one item margin. The result is two thirds of the space above
        // threshold, plus threshold, with integer division done before the multiply. With a 1920px
        // screen, a 60px bar, 100px padding and a 10px margin: 1860 and 90 give (1770/3)*2+90 =
        // 1270.
        int i = ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity);
        int threshold = activity.getResources().getDimensionPixelSize(R.dimen.intl_antiharass_listview_padding)
                - activity.getResources().getDimensionPixelSize(R.dimen.intl_scanresult_item_width_margin);
        return (i - threshold)/3 * 2 + threshold;
    }


    /** The height of the list the container pushes over. */
    final int computeViewportHeight() {
        // Returns 0 until the list has been inflated.
        return resultList == null ? 0 : resultList.getHeight();
    }
}
