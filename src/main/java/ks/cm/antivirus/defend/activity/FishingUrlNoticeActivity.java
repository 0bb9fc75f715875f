/*
 * Shows a full-screen warning for a URL passed in the intent and reports it to the analytics
 * client. onCreate attaches touch and click listeners, fills the URL text from the extras, then
 * sends one report with do_close 3. The back key is swallowed and the screen finishes itself once
 * stopped, so it is left only through its buttons or by going to the background. reportClick pulls
 * a domain out of the URL and sends it with the URL under url_type 0.
 */
package ks.cm.antivirus.defend.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.FontLoader;
import ks.cm.antivirus.common.utils.ScreenUtils;

public class FishingUrlNoticeActivity extends KsBaseActivity {
	
	public static final String EXTRA_KEY = "key";
	public static final String EXTRA_FISH_URL = "fish_url";
	public static final String EXTRA_SERVER_INFO = "server_info";
	public static final String EXTRA_FROM_PKG = "from_pkg";	
	
	// Logs
	private static final String TAG = "FishingUrlNoticeActivity";

	private Typeface typeface;
	private TextView urlTextView;
	int  urlType;
	boolean doClose;
	String fromPkg="";
	
	private String fishUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// De-Headline
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.intl_fishingurl_notice_layout);
		getWindow().getDecorView().setOnTouchListener(new FishingTouchListener(this));
		
		initViews();
		initData();
		
		// This must follow initData, since the report reads fishUrl set there. The 3 goes straight
		// into the do_close field.
		reportClick(3);
	}		
		
	private void initViews() {
		typeface = FontLoader.getTypeface(this, "HELVETICA_LT_45_LIGHT.TTF");

		TextView detailSubTitle = (TextView)findViewById(R.id.detailSubTitle);
		detailSubTitle.getPaint().setFakeBoldText(true);

		urlTextView= (TextView)findViewById(R.id.urlView);
		
		Button btnContinue = (Button)findViewById(R.id.btnContinue);
		btnContinue.setTextColor(Color.argb(0x99, 0x00, 0x00, 0x00));
		btnContinue.setTypeface(typeface);
		btnContinue.setOnClickListener(new FishingClickListener(this));
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setTypeface(typeface);
		btnClose.getPaint().setFakeBoldText(true);
		btnClose.setOnClickListener(new FishingClickListener(this));
		btnClose.setBackgroundResource(R.drawable.btn_submit_bg);
		
		final int nWidth = ScreenUtils.getScreenWidth((Context) this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				nWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is the screen width minus a 10dp margin on each side. With a 1080-pixel screen
		// and 30 pixels per 10dp, the root becomes 1020 pixels wide.
		layoutParams.width = nWidth - ScreenUtils.dpToPx(this, 10F)*2;
		((RelativeLayout) findViewById(R.id.layoutRoot)).setLayoutParams(layoutParams);
	}
	
	private void initData() {
		Intent intent = getIntent();
		fishUrl = intent.getStringExtra(EXTRA_FISH_URL);
		fromPkg = intent.getStringExtra(EXTRA_FROM_PKG);
		urlTextView.setText(fishUrl);
		// Calling equals on the literal keeps a missing from_pkg extra (null) from throwing; it
		// just leaves doClose false.
		if ("***com.android.browser".equals(fromPkg)
				|| "***com.android.chrome.browser".equals(fromPkg)) {
			doClose = true;
		}
	}
	
    @Override  
    public void onBackPressed() {  
  
    }

	
	@Override 
	protected void	onDestroy(){
		super.onDestroy();
	}
	  
    
    @Override 
    protected void onStart(){
    	super.onStart();
    }
    
    @Override 
    protected void onStop(){
    	// Finishing on stop dismisses the notice once it leaves the screen, so it is not shown
    	// again when the task returns.
    	finish();
    	super.onStop();
    }
    
    void reportClick(int doClose) {
		String domainName = "";
		if (!TextUtils.isEmpty(fishUrl)) {
			try {
				int schemeEnd = fishUrl.indexOf("://");
				if (schemeEnd > 0 && schemeEnd + 1 == fishUrl.indexOf("/")) {
					domainName = fishUrl
							.substring(fishUrl.indexOf("//") + 2);
					DebugLog.log(TAG, "包含http,截取http后面字符串："
							+ domainName);
					if (domainName.contains("/")) {
						domainName = domainName.substring(0,
								domainName.indexOf("/"));
						DebugLog.log(TAG, "包含http,包含“/”的截取："
								+ domainName);
					} else {
						DebugLog.log(TAG, "包含http,不包含“/”的截取："
								+ domainName);
					}
				} else if (fishUrl.contains("/")) {
					domainName = fishUrl.substring(0,
							fishUrl.indexOf("/"));
					DebugLog.log(TAG, "不包含http,包含“/”的截取："
							+ domainName);
				} else {
					domainName = fishUrl;
					DebugLog.log(TAG, "不包含http,不包含“/”的截取："
							+ domainName);
				}
			} catch (Exception erro) {
				domainName = fishUrl;
				DebugLog.log(TAG,
						"截取字符串出错mFishurl:" + fishUrl + "--erro:" + erro);
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("url=").append(fishUrl).append("&domain_name=")
				.append(domainName).append("&url_type=").append(0)
				.append("&do_close=").append(doClose);
		KInfocClient.getInstance(this).reportData("cmsecurity_malicious_urls",
				sb.toString());
	}
	
}
