/*
 * Shared base for the market list adapters. registerApp records each app once per package name and
 * fires a click report for reported-source apps on that first registration. reportShownApps later
 * hands every recorded app, with the adapter's source, to MarketViewUtils.
 */
package com.alterel.ui.app.market.adapter;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.alterel.common.ClickReporter;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.fenlatra.PicksMob;

import java.util.HashMap;
import java.util.Map;

/**
 * 适配器基类
 * 
 */
public abstract class MarketBaseAdapterImp extends BaseAdapter implements MarketBaseAdapter {
	/**
	 * Keyed by package name; the first app registered under a name is the one kept.
	 */
	private Map appMap = new HashMap();
    private String source;
	
	public MarketBaseAdapterImp(String source) {
	    this.source = source;
	}
	
	protected String getSource() {
	    return source;
	}
	
	protected void registerApp(MarketApp app) {
		if (app == null || TextUtils.isEmpty(app.getPackageName()) ) {
			return;
		}
		if (!appMap.containsKey(app.getPackageName())) {
			appMap.put(app.getPackageName(), app);
			if (app.getAdSource() == MarketApp.AD_SOURCE_REPORTED 
					&& !TextUtils.isEmpty(app.getReportId())
					&& !TextUtils.isEmpty(app.getReportData())) {
				// Sent only when the app is newly put into the map, so at most once per package
				// name for each adapter.
				new ClickReporter(PicksMob.getInstance().getContext(), app.getReportId(), app.getReportData()).report();
			}
		}
	}
	
	@Override
	public void reportShownApps() {
		MarketViewUtils.reportShown(appMap, source, null);
	}
}
