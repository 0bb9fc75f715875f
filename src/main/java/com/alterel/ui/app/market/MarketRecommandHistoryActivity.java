/*
 * Shows a history of recommendations by hosting a MarketSubjectTimeFragment in the frame
 * container, under a title taken from the market_collection_editors_title string. onCreate sets up
 * the layout and the title and then calls startScan. startScan builds the fragment from the
 * activity's viewId and a fixed request position argument. Client events go to the base class
 * first and then to the fragment.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import client.core.model.ClientEvent;

import com.alterel.commonactivity.EventBasedFragmentActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.fragment.MarketSubjectTimeFragment;

public class MarketRecommandHistoryActivity extends EventBasedFragmentActivity {
	private MarketSubjectTimeFragment fragment;
	/**
	 * Nothing in this class assigns viewId, so the fragment receives the int default of 0.
	 */
	private int viewId;
	/**
	 * Overridden without calling super, so nothing from this activity or its views is written to
	 * the saved state.
	 */
	@Override
	protected void onSaveInstanceState(
			Bundle outState) { }
	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MarketRecommandHistoryActivity.class);
		return intent;
	}
	
	public static void startDefault(Context context) {
		context.startActivity(getLaunchIntent(context));
	}
	
	public void startScan() {
		// Each call builds a new fragment and replaces whatever fragment the frame container
		// holds.
		fragment = MarketSubjectTimeFragment.newInstance(viewId);
		Bundle bundle = new Bundle();
		bundle.putString(":request_posid", "20");
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(ResourceHelper.getId(this,"frame"), fragment).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this,"market_activity_reco_history_activity"));
		setAutoDetachOnPauseEnabled(false);
		TextView txt = (TextView) findViewById(ResourceHelper.getId(this, "app_market_categoryitem_title"));
		txt.setText(ResourceHelper.getStringId("market_collection_editors_title"));
		manualReport(true);
		startScan();
	}
	@Override
	protected void onEventInUiThread(ClientEvent event) {  
		  super.onEventInUiThread(event);  
		  if(null != fragment){  
			fragment.onEventInUiThread(event);  
		  }  
	}
	
	public void onClickBack(View v) {
		finish();
	}
}
