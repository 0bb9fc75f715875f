/*
 * Shows an editor's pick for one MarketApp in a PicksEditorFragment. The launcher packs the app's
 * name, its URL and a description built by PicksEditorFragment.setValue into a Bundle stored under
 * :data. onCreate copies those three values into fields, preferring saved state when it exists,
 * and startScan hosts a fragment made from them. onSaveInstanceState writes the same three keys
 * back, so a recreated activity reads the values it last held.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import client.core.model.ClientEvent;

import com.alterel.commonactivity.EventBasedFragmentActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.fragment.PicksEditorFragment;

public class PicksEditorActivity extends EventBasedFragmentActivity {
	private String mEditorDes;
	private String mEditorName;
	private String mEditorUrl;
	
	public static Intent getLaunchIntentWithData(Context context, MarketApp app) {
		Intent intent = new Intent();
		intent.setClass(context, PicksEditorActivity.class);

		//将数据放入bundle
		Bundle data = new Bundle();
		// The same TAG keys are used in the launch bundle, in the saved state and by initData, so
		// one method can read either bundle.
		data.putString(PicksEditorFragment.TAG_NAME, app.getName());
		data.putString(PicksEditorFragment.TAG_URL, app.getUrl());
		data.putString(PicksEditorFragment.TAG_DES, PicksEditorFragment.setValue(app));
		
		//将bundle数据放入intent
		intent.putExtra(":data", data);
		return intent;
	}
	
	public static void startDefault(Context context, MarketApp app) {
		context.startActivity(getLaunchIntentWithData(context, app));
	}	
	
	public void startScan() {
		PicksEditorFragment fragment = PicksEditorFragment.newInstance(mEditorName, mEditorUrl, mEditorDes);
		getSupportFragmentManager().beginTransaction().replace(ResourceHelper.getId(this,"frame"), fragment).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this,"market_activity_pickes_editor_activity"));
		setAutoDetachOnPauseEnabled(false);
		manualReport(true);
		// The intent bundle is read first and saved state, when present, overwrites it; initData
		// needs a non-null bundle, so the :data extra must be present.
		initData(this.getIntent().getBundleExtra(":data"));
		if(savedInstanceState!=null){
			initData(savedInstanceState);
		}
		// Runs on every creation, replacing any fragment in the frame container with one built
		// from the current fields.
		startScan();
	}

	private void initData(Bundle bundle) {
		this.mEditorName = bundle.getString(PicksEditorFragment.TAG_NAME);
		this.mEditorUrl = bundle.getString(PicksEditorFragment.TAG_URL);
		this.mEditorDes = bundle.getString(PicksEditorFragment.TAG_DES);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(PicksEditorFragment.TAG_NAME, mEditorName);
		outState.putString(PicksEditorFragment.TAG_URL, mEditorUrl);
		outState.putString(PicksEditorFragment.TAG_DES, mEditorDes);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onEventInUiThread(ClientEvent event) {
		super.onEventInUiThread(event);
	}

	/**
	 * Opens the screen only when the app's name is not empty; the name must not be null, because
	 * equals is called on it.
	 */
	public static void startVsAd(Context mContext, MarketApp app) {
		if(!app.getName().equals(""))
		PicksEditorActivity.startDefault(mContext, app);
	}
	
	public void onClickBack(View v) {
		finish();
	}
}
