/*
 * Shows browser history entries as a pageable list and returns a clean or ignore action to the
 * caller through finishWithAction. Which browsers are read is fixed when the activity is
 * constructed; onCreate then wires the views and starts a loader thread. loadHistory pages through
 * chromeRetriever before androidBrowserRetriever, and showHistory posts each page to the UI thread
 * for UrlTraceAddRunnable to apply. Ignore confirmation goes through the dialog built by
 * createIgnoreDialog.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import com.drarivik.duba.urlSafe.BrowserType;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.defend.browserhistory.BrowserHistoryRetriever;
import ks.cm.antivirus.defend.browserhistory.HistoryItem;
import ks.cm.antivirus.defend.browserhistory.HistoryResult;
import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.RiskyUrlEvent;
import ks.cm.antivirus.scan.ScanSubType;

public class UrlTraceDetailActivity extends KsBaseActivity {
	static final String TAG = UrlTraceDetailActivity.class.getSimpleName();
	private static final String URL_TRACE_ICON = "url_trace_icon";
	private static final int MSG_LOAD_DONE = 1;
	private static final int PAGE_SIZE = 20;
	private View titleBar = null;
	private TextView titleLabel = null;
	ListView traceList = null;
	private LinearLayout buttonBar = null;
	UrlTraceAdapter traceAdapter = null;
	List<HistoryItem> traceItems;
	/**
	 * Read from EXTRA_SHOW_IGNORE_ON_TOP in onCreate before initViews, which uses it to choose
	 * between the title ignore button and the bottom button bar.
	 */
	boolean showIgnoreOnTop = false;
	public static final String EXTRA_SHOW_IGNORE_ON_TOP = "extra_show_ignore_on_top";
	private boolean chromeEnabled = false;
	private boolean androidBrowserEnabled = false;
    PackageManager packageManager = null;
    final Handler handler = new UrlTraceHandler(this);
	/**
	 * Both retrievers exist even when their browser is disabled; only the enabled flags decide
	 * whether loadHistory calls them.
	 */
	private final BrowserHistoryRetriever chromeRetriever = new BrowserHistoryRetriever(this, BrowserType.Chrome);
	private final BrowserHistoryRetriever androidBrowserRetriever = new BrowserHistoryRetriever(this, BrowserType.AndroidBrowser);
	/**
	 * Last page fetched from each retriever; null means none has been fetched yet, and its next
	 * key drives the following call.
	 */
	private HistoryResult chromeResult = null;
	private HistoryResult androidBrowserResult = null;
	public static final int ACTION_CLEAN = 0;
	public static final int ACTION_IGNORE = 1;
	public static final String EXTRA_ACTION = "action";
	
    /**
     * Holds at most 8 icons by key; with the default entry size of 1, adding a ninth evicts the
     * least recently used one.
     */
    private final LruCache<String, Drawable> iconCache = new LruCache<String, Drawable>(8);
    
    public UrlTraceDetailActivity() {
    	// Runs in the constructor, so the browser set is fixed for this instance; for example, a
    	// result of Chrome enables only chromeRetriever, and None leaves loadHistory returning
    	// null.
    	BrowserType browserType = BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers());
    	switch (browserType) {
			case All:
				chromeEnabled = true;
				androidBrowserEnabled = true;
				break;
			case Chrome:
				chromeEnabled = true;
				androidBrowserEnabled = false;
				break;
			case AndroidBrowser:
				chromeEnabled = false;
				androidBrowserEnabled = true;
				break;
			case None:
				chromeEnabled = false;
				androidBrowserEnabled = false;
				break;
		}
    }
    
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reported after super.onBackPressed, which has already started finishing the activity.
		this.reportAction((short) 5);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_url_trace_detail_list);
		
		Intent intent = this.getIntent();
		if(intent != null){
			showIgnoreOnTop = intent.getBooleanExtra(EXTRA_SHOW_IGNORE_ON_TOP, false);
		}
		
		packageManager = this.getPackageManager();
		// initViews must run before initList, since initList sets the adapter on traceList, which
		// initViews looks up.
		initViews();
		initList();
	}

	private void initViews() {
		titleBar = findViewById(R.id.url_trace_activity_title);
		titleLabel = (TextView) findViewById(R.id.custom_title_label);
		titleLabel.setText(getResources().getString(R.string.intl_url_clean_private_general_details_title));
		titleBar.setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColorRes()));
		((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(new TitleBackClickListener(this));

		buttonBar = (LinearLayout) findViewById(R.id.llButtonBar);
		if(showIgnoreOnTop){
			buttonBar.setVisibility(View.GONE);
			TypefacedButton tfbtn = (TypefacedButton) findViewById(R.id.custom_title_btn_right);
			tfbtn.setText(getString(R.string.intl_url_clean_button_ignore_label));
			tfbtn.setCompoundDrawables(null, null, null, null);
			tfbtn.setVisibility(View.VISIBLE);
			tfbtn.setOnClickListener(new IgnoreTitleClickListener(this));
		}
		else{
			
			buttonBar.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.button1)).setOnClickListener(new FirstButtonClickListener(this));
			((Button) findViewById(R.id.button2)).setOnClickListener(new SecondButtonClickListener(this));
		}
		((ImageButton) findViewById(R.id.more)).setVisibility(View.GONE);
		
		traceList = (ListView) findViewById(R.id.url_trace_list);
		traceList.setOnScrollListener(new TraceScrollListener(this));

	}

	/**
	 * The caller receives RESULT_OK with EXTRA_ACTION set to the given action, such as
	 * ACTION_CLEAN or ACTION_IGNORE.
	 */
	void finishWithAction(int action) {
		Intent intent = new Intent();
		intent.putExtra(UrlTraceDetailActivity.EXTRA_ACTION, action);
		this.setResult(RESULT_OK, intent);
		this.finish();
		this.overridePendingTransition(0, R.anim.activity_out);
	}
	
	private void initList() {
		traceItems = new ArrayList<HistoryItem>();
		// The loader starts before the adapter is set; results delivered through showHistory are
		// posted to the UI thread, so they run after onCreate returns, once traceAdapter exists.
		loadTraces();
		traceAdapter = new UrlTraceAdapter(this);
		traceList.setAdapter(traceAdapter);
	}

    public void putIcon(String key,Drawable drawable) {
        // Keeps the first icon stored under a key: a later put with the same key, or a null
        // drawable, is ignored.
        if(getIcon(key) == null && drawable != null) {
            iconCache.put(key, drawable);
        }
    }
    
    public Drawable getIcon(String pkg) {
        return iconCache.get(pkg);
    }
    
    public Drawable getCachedIcon(String packageName) {
        return getIcon(packageName);
    }
    
    final CommonShowDialog createIgnoreDialog() {
     	final CommonShowDialog dialog = CommonShowDialog.create(this);
        String text = getString(R.string.intl_url_clean_private_scan_general_detail_ignore_text);
          
        String text2 = getString(R.string.intl_url_clean_private_scan_detail_ignore_text);
        // The two strings are joined with a line break and parsed as HTML, so markup in either
        // string is rendered.
        dialog.setContentText(Html.fromHtml(text + "<br />" + text2));
     	dialog.setTitleText(getResources().getString(R.string.intl_url_clean_private_scan_general_detail_ignore_title));
     	dialog.setTitleOptions(true, false);
     	dialog.setButtonOptions(true, true);
     	dialog.setContentVisible(true);
     	dialog.setPositiveButtonText(R.string.intl_url_clean_private_scan_general_detail_ignore_yes);
     	dialog.setPositiveButtonListener(new IgnoreConfirmListener(this, dialog));
     	dialog.setNegativeButtonText(R.string.intl_url_clean_private_scan_general_detail_ignore_no);
     	dialog.setNegativeButtonListener(new IgnoreCancelListener(this, dialog));
     	// Tapping outside cancels the dialog, which reaches IgnoreDialogCancelListener rather than
     	// the negative button listener.
     	dialog.setCanceledOnTouchOutside(true);
     	dialog.setOnCancelListener(new IgnoreDialogCancelListener(this, dialog));
     	dialog.setOnKeyListener(new UrlTraceKeyListener(this, dialog));
     	return dialog;
     }
    
	final void loadTraces() {
	    final Thread t = new UrlTraceLoadThread(this);
	    t.start();
    }
	 
	void reportAction(short action){
		EventDispatcher.dispatch(new RiskyUrlEvent(ScanSubType.RISKY_URL_TRACE, action));
	}

	// Chrome history is paged first; the stock browser is only read once Chrome has no more pages
	HistoryResult loadHistory(int limit){
		HistoryResult ret = null;
		// With both flags set, successive calls return chromeRetriever's pages until its result
		// has no next key, then androidBrowserRetriever's pages the same way; once both are
		// exhausted, ret stays null.
		if(chromeEnabled){
			if(chromeResult == null){
				chromeResult = chromeRetriever.retrieve(null, limit);
				// Returns immediately, so each call fetches at most one page from one retriever.
				return chromeResult;
			}
			else if(chromeResult.hasNextKey()){
				chromeResult = chromeRetriever.retrieve(chromeResult.getNextKey(), limit);
				return chromeResult;
			}
		}
		if(androidBrowserEnabled){
			if(androidBrowserResult == null){
				androidBrowserResult = androidBrowserRetriever.retrieve(null, limit);
				ret = androidBrowserResult;
			}
			else if(androidBrowserResult.hasNextKey()){
				androidBrowserResult = androidBrowserRetriever.retrieve(androidBrowserResult.getNextKey(), limit);
				ret = androidBrowserResult;
			}
		}
		return ret;
	}
	
	void showHistory(HistoryResult result){
		// The HistoryResult is handed to UrlTraceAddRunnable on the UI thread, so this method may
		// be called from the loader thread.
		this.runOnUiThread(new UrlTraceAddRunnable(this, result));
	}
}
