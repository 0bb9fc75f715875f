/*
 * Base class for scan pages hosted by ScanMainActivity. onStart and onStop flip the started flag
 * and call onStartPage or onStopPage only when the state actually changes, so repeated calls are
 * ignored. Subclasses must implement start, stop, destroy and refresh. The other lifecycle, engine
 * and state hooks are empty by default.
 */
package ks.cm.antivirus.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.scan.ui.interfaces.IPageContainer;

public abstract class BaseScanPage implements View.OnClickListener {
	public boolean started;
	public ScanMainActivity activity;
	
	protected IPageContainer pageContainer;
    
	public BaseScanPage(ScanMainActivity activity, IPageContainer container) {
		this.activity = activity;
		this.pageContainer = container;
	}
	
	protected void onStart() {
		if (!isRunning()) {
			started = true;
			onStartPage();
		}
	}
	
	protected void onStop() {
		if (isRunning()) {
			started = false;
			onStopPage();
		}
		
	}
	
	/**
	 * Returns the started flag. onStart and onStop use it as their guard.
	 */
	boolean isRunning() {
		return started;
	}

    protected abstract void onStartPage();
    protected abstract void onStopPage();
    protected void onPageShown() {}
    protected void onPageHidden() {}
    
    protected void onResume() {}
    protected void onPause() {}
    protected void onWindowFocus() {}
	
    public abstract void onDestroy();
        
	//刷新为上次状态
    void refresh() {
        onRefresh();
	}
    
    protected void onEngineReady(IScanEngine engine) {}
	
	protected void onNewIntent(Intent intent) {}
	
	
	public void setPageState(int newState) {
		// With a null container, state changes do nothing.
		if (pageContainer != null) {
			pageContainer.setPageState(newState);
		}
	}
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {}
	protected void saveState(Bundle bundle) {}
	protected void restoreState(Bundle bundle) {}
	protected abstract void onRefresh();
}
