/*
 * Implements every request callback as an empty method, so subclasses override only the calls they
 * need, and calling super does nothing.
 */
package com.alterel.junk.engine;

public class RequestCallbackAdapter implements IJunkRequest.IRequestCallback {
	@Override
	public void onStart(IJunkRequest request) {
	}

	@Override
	public void onFinish(IJunkRequest request, IJunkResult result) {
	}

	@Override
	public void onResult(IJunkResult result) {
	}

	@Override
	public void onScanPath(String message) {
    }

	@Override
	public void onScanSize( long time){
	    
    }
}
