/*
 * Shows a guide screen in a transparent style that hosts a MarketSubjectFragment built from fixed
 * arguments: a literal post id, an empty picture and background, a description from the
 * market_picks_guide_content string, and a constant report path. The launch intent carries no
 * extras. Client events handled by the base class are also forwarded to the fragment once it
 * exists, and onClose simply finishes the screen.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import client.core.model.ClientEvent;

import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.commonactivity.EventBasedFragmentActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.fragment.MarketSubjectFragment;

public class MarketGuideActivity extends EventBasedFragmentActivity{
	private MarketSubjectFragment fragment;
	private int viewId;
	
	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MarketGuideActivity.class);
		return intent;
	}
	
	public static void startDefault(Context context) {
		context.startActivity(getLaunchIntent(context));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This base onCreate overload also takes a style id, here the Transparent_Activity style
		// looked up by name.
		super.onCreate(savedInstanceState, ResourceHelper.getStyleId(this, "Transparent_Activity"));
		setContentView(ResourceHelper.getLayoutId(this,"market_musthave_layout"));

		setAutoDetachOnPauseEnabled(false);
		viewId = ViewIdGenerator.next();
		manualReport(true);
		loadFragment();
	}
	
	private void loadFragment() {
		fragment = MarketSubjectFragment.newInstance(viewId,
				"3002", "",getString(ResourceHelper.getStringId("market_picks_guide_content")), "", getReportPath(), false);
		// An IllegalStateException from the commit is caught and printed, so the container stays
		// empty instead of the activity crashing.
		try{
			getSupportFragmentManager().beginTransaction().replace(ResourceHelper.getId(this,"market_musth_root"), fragment).commit();
		}catch(java.lang.IllegalStateException e){
			e.printStackTrace();
		}
	}

	public void onClose(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();


	}

	@Override
	protected void onEventInUiThread(ClientEvent event) {
		super.onEventInUiThread(event);
		if(null != fragment){
			fragment.onEventInUiThread(event);
		}
	}

	private String getReportPath() {
		return "1_3002";
	}
}
