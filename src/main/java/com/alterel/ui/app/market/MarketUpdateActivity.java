/*
 * Lists apps that have updates in an expandable list with a pinned header. Callers turn a map of
 * MarketApp values into a serializable ArrayList extra, and initView reads it back, builds a
 * MarketUpdateAdapter and expands its first two groups. Package replace and remove events then
 * update or drop the matching entries in the adapter. Leaving through the back button or the back
 * control sets RESULT_OK.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import client.core.model.ClientEvent;

import com.alterel.util.DimenUtils;
import com.alterel.event.market.PackageRemoveEvent;
import com.alterel.event.market.PackageReplaceEvent;
import com.alterel.commonactivity.EventBasedActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.adapter.MarketUpdateAdapter;
import com.alterel.ui.app.search.AppSearchActivity;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.Map;

public class MarketUpdateActivity extends EventBasedActivity {
	public static final int FROM_PICKS = 1;
	public static final int FROM_SETTINGS = 55;

	/**
	 * 要更新的应用列表
	 */
	private PinnedHeaderExpandableListView mListView;
	/**
	 * Stays null when the :list extra is absent, which is why both package event handlers check it
	 * before use.
	 */
	MarketUpdateAdapter mListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAutoDetachOnPauseEnabled(false);
		super.onCreate(savedInstanceState);
		super.setContentView(ResourceHelper.getLayoutId(this, "market_activity_market_layout"));
		initView();
	}
	
	private void initView() {
		mListView = (PinnedHeaderExpandableListView) findViewById(ResourceHelper.getId(this, "list"));
		showHeader();//上拉时头悬浮用
		ArrayList<MarketApp> list = null;
		// The unchecked cast relies on the extra being the ArrayList built by getLaunchIntent.
		if (this.getIntent().hasExtra(":list")) {
			list = (ArrayList<MarketApp>) this
					.getIntent().getSerializableExtra(":list");
		}
		if (list != null) {
			mListAdapter = new MarketUpdateAdapter(this, list);
			mListView.setAdapter(mListAdapter);
			mListView.expandGroup(0);//默认展开数组第一个数据
			mListView.expandGroup(1);//默认展开数组第二个数据
			mListView.setOnScrollListener(new ListScrollListener(this));
			mListAdapter.setCallback(new AdapterCallback(this));
		}
	}

	/**
	 * 悬浮的头文件
	 */
	private void showHeader() {
		// The header is inflated against the list's parent for its layout parameters but not
		// attached, because the list view draws it as the pinned header.
		View headerView = LayoutInflater.from(this).inflate(ResourceHelper.getLayoutId(this, "market_adapter_group_update"),
				(ViewGroup) mListView.getParent(), false);
		mListView.setPinnedHeaderView(headerView);
	}

	
	public static Intent getLaunchIntent(Context context,Map<String, MarketApp> list,int from){
		// Only the map values are kept, in the map's iteration order; the keys are dropped.
		ArrayList<MarketApp> arrList = new ArrayList<MarketApp>();
		for (Map.Entry<String,MarketApp> entry : list.entrySet()) {
			arrList.add(entry.getValue());
		}
		Intent in = new Intent();
		in.putExtra(":list", arrList);
		in.putExtra(":from", from);
		in.setClass(context, MarketUpdateActivity.class);
		return in;
	}
	
	public static void startDefault(Context context,Map<String, MarketApp> list,int from) {
		context.startActivity(getLaunchIntent(context,list, from));
	}

	public void onClickBack(View v) {
		// Both exits set RESULT_OK, so a caller using startActivityForResult sees the same result
		// either way.
		setResult();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult();
		super.onBackPressed();
	}
	
	private void setResult(){
		this.setResult(RESULT_OK);
	}
	
	public void onClickSearch(View v) {
		AppSearchActivity.start(this, null, 1);
	}
	
	public void onClickDownload(View v) {
		
	}
	
	@Override
	public void onEventInUiThread(ClientEvent event){
		// Events other than package replace and remove are ignored, and the base class handler is
		// not called here.
		if (event instanceof PackageReplaceEvent) {
			onEventReplacePackage((PackageReplaceEvent)event);
		}else if (event instanceof PackageRemoveEvent) {
			onEventRemovePackage((PackageRemoveEvent)event);
		}
	}
	
	private void onEventRemovePackage(PackageRemoveEvent event){
		String pkg = event.getPackageName();
		if(!TextUtils.isEmpty(pkg) && null != mListAdapter){
			mListAdapter.removePackage(pkg);
		}
	}
	
	private void onEventReplacePackage(PackageReplaceEvent event){
		String pkg = event.getPackageName();
		if(!TextUtils.isEmpty(pkg)){
			// Fresh package info is looked up by name; when that lookup returns null, the adapter
			// is left unchanged.
			PackageInfo pkgInfo = DimenUtils.getPackageInfo(getBaseContext(), pkg);
			if(null != pkgInfo && null != mListAdapter){
				mListAdapter.updatePackage(pkgInfo);
			}
		}
	}
}
