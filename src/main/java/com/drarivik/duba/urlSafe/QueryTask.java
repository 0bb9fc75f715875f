/*
 * Runnable posted to the query thread that runs one executeQuery call for the stored arguments and
 * reports to the caller's callback under the task's browser type.
 */
package com.drarivik.duba.urlSafe;

import com.alterel.util.DebugLog;

import java.util.List;

class  QueryTask implements Runnable
{
	final RiskyUrlQuery owner;
	final List urls;
	final BrowserType scope;
	final QueryMode mode ;
	final ScanMode options;
	final IRiskyUrlQueryMgr.QueryCompleteCallback callback;
	
	QueryTask(RiskyUrlQuery owner, List urls, BrowserType scope, QueryMode mode, ScanMode options, IRiskyUrlQueryMgr.QueryCompleteCallback callback)
	{
		this.owner = owner;
		this.urls = urls;
		this.scope = scope;
		this.mode = mode;
		this.options = options;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		DebugLog.log("RiskyUrlQueryMgr", "[RiskyUrlQueryMgr]run !! url count:" + this.urls.size());
		List resultList = null;
		try {
			resultList = this.owner.executeQuery(this.scope, this.urls, this.mode, this.options);
		} catch (Exception e) {
			callback.onError(this.scope, e);
		}
		// Runs after a successful query and after a caught exception alike. After an exception, or
		// when the input list was empty, the list passed here is null.
		callback.onComplete(this.scope, resultList);
	}
}
