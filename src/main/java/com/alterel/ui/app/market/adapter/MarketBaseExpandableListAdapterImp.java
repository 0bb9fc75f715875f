/*
 * Gives expandable lists the same registration and shown-reporting as the flat base adapter, on
 * top of BaseExpandableListAdapter. addItem, getAppCount and scroll handling are stubs that
 * subclasses may override.
 */
package com.alterel.ui.app.market.adapter;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.alterel.common.ClickReporter;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.fenlatra.PicksMob;

import java.util.HashMap;
import java.util.Map;

/**
 * 可分组列表适配器基类
 * 
 */
public abstract class MarketBaseExpandableListAdapterImp extends BaseExpandableListAdapter implements MarketBaseAdapter {
	private Map appMap = new HashMap();
    private String source;
	
	public MarketBaseExpandableListAdapterImp(String source) {
	    this.source = source;
	}
	
	protected String getSource() {
	    return source;
	}
	
	/**
	 * Skips null apps and empty package names; a package is reported through ClickReporter only on
	 * its first registration in this adapter.
	 */
	protected void registerApp(MarketApp app) {
		if (app == null || TextUtils.isEmpty(app.getPackageName()) ) {
			return;
		}
		if (!appMap.containsKey(app.getPackageName())) {
			appMap.put(app.getPackageName(), app);
			if (app.getAdSource() == MarketApp.AD_SOURCE_REPORTED && !TextUtils.isEmpty(app.getReportId())
					&& !TextUtils.isEmpty(app.getReportData())) {
				new ClickReporter(PicksMob.getInstance().getContext(), app.getReportId(), app.getReportData()).report();
			}
		}
	}
	
	@Override
	public void reportShownApps() {
		MarketViewUtils.reportShown(appMap, source, null);
	}

	@Override
	public boolean addItem(MarketApp app) {
		// Always rejects, returning false without storing the app.
		return false;
	}
	
	
    @Override
    public int getAppCount() {
        return 0;
    }
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
