/*
 * Shows a warning screen naming the host of a URL linked to a package, and logs the event. Callers
 * use the static start method, which packs the package, URL and host into intent extras and
 * launches the screen from the application context. onCreate builds the views, fills the warning
 * text from the extras, then writes one log record for the package to the rule database. A tap on
 * the forum link opens it in a viewer, and any tap closes the screen.
 */
package ks.cm.antivirus.defend.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.net.URL;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.defend.DefendLog;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AuthHackUrlNoticeActivity extends KsBaseActivity implements View.OnClickListener {
	private static final String EXTRA_HACKER_PKG		= "extra_hacker_pkg";	
	private static final String EXTRA_HACKER_URL 		= "extra_hacker_url";
	private static final String EXTRA_HACKER_AUTH_HOST 	= "extra_hacker_auth_host";

	
	private TextView noticeUrlView;
	private String hackerPkg;
	
	public static void start(String hackerPkg, String hackerUrl, String authHost) {	

		Context appContext = MobileDubaApplication.getInstance();
		Intent intent = new Intent(appContext, AuthHackUrlNoticeActivity.class);
		intent.putExtra(EXTRA_HACKER_PKG, hackerPkg);		
		intent.putExtra(EXTRA_HACKER_URL, hackerUrl);
		intent.putExtra(EXTRA_HACKER_AUTH_HOST, authHost);
		// Android requires the new-task flag when an activity is started from a non-activity
		// context such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
		
	}
	
	@Override 
	protected void	onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fishurl_activity_layout);
		
		// initViews must run first, because initData writes to noticeUrlView, which initViews
		// looks up.
		initViews();
		initData();
		startQuery();
	}
	
	private void initViews(){
		Button okBtn = (Button)findViewById(R.id.custom_btn_left);
		okBtn.setOnClickListener(this);
		okBtn.setText(R.string.intl_antiharass_btn_ok);
		noticeUrlView = (TextView)findViewById(R.id.fish_notice_url);
		findViewById(R.id.fish_skip_warning).setVisibility(View.GONE);
		TextView url_catption = (TextView)findViewById(R.id.alertLineCaption);
		url_catption.setText(R.string.url_auth_hack_activity_url);
	}
	
	private void	initData(){
		Intent myIntent = getIntent();
		String fishUrl = myIntent.getStringExtra(EXTRA_HACKER_URL);		
		hackerPkg = myIntent.getStringExtra(EXTRA_HACKER_PKG);

		String hostStr = fishUrl;
		try {
			URL url = new URL(fishUrl);
			hostStr = url.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.fish_skip_warning_layout).setVisibility(View.GONE);
		findViewById(R.id.auth_login_goto_bbs_layout).setVisibility(View.VISIBLE);
		noticeUrlView.setText(getString(R.string.url_auth_activity_common_warn,  hostStr));
		findViewById(R.id.auth_goto_duba_bbs).setOnClickListener(this);
	}
	
	private void	startQuery(){	
		DefendLog defendLog = new DefendLog();
		// The record has an empty second field and code 11002. The database is opened and closed
		// around this one insert.
		defendLog.update(hackerPkg, "", 11002);			
		DefendRuleDb db = DefendRuleDb.getInstance();
		db.open(this);
		db.addLog(defendLog);
		db.close();		
	}	
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.auth_goto_duba_bbs) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri url = Uri.parse("http://bbs.forum.example/forum-88-1.html");
			intent.setData(url);
			startActivity(intent);
		}
		// This runs for every click, so both the OK button and the forum link close the screen.
		finish();
		
	}	
		
	@Override
	protected void onStart() {
		super.onStart();
	}
    
    @Override 
    protected void onStop(){
    	super.onStop();
    }
    
}
