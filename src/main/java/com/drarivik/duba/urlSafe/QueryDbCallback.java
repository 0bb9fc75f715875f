/*
 * Adapts the database layer's asynchronous history-query callback to the query manager's
 * completion callback, always passing a null browser type. Each batch of stored records becomes a
 * list of UrlInfo, using the stored domain as the URL and the fixed title "no_title", and is
 * delivered through onComplete. The total count goes to onProgress, and errors go to onError.
 */
package com.drarivik.duba.urlSafe;

import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.db.IRiskyUrlDBMgr;
import com.drarivik.duba.urlSafe.db.UrlRecord;

import java.util.ArrayList;
import java.util.List;

class QueryDbCallback  implements IRiskyUrlDBMgr.QueryDBCallback
{
    final RiskyUrlQuery owner;
    final IRiskyUrlQueryMgr.QueryCompleteCallback callback;
    
    QueryDbCallback(RiskyUrlQuery owner, IRiskyUrlQueryMgr.QueryCompleteCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onTotalCount(int totalCount) {
        callback.onProgress((BrowserType)null, totalCount);
    }


    @Override
    public void onError(Exception error)
    {
        this.callback.onError((BrowserType)null, error);

    }

    @Override
    public void onComplete() {
        callback.onQueryStarted(null);
    }

    @Override
    public void onBatch(List<UrlRecord> records) {
        List<UrlInfo> urlInfoList = null;
        DebugLog.log("RiskyUrlQueryMgr", "[RiskyUrlQueryMgr][queryRiskyUrlHistoriesInPeriod]" + " End, result count :" + records.size());
        urlInfoList = new ArrayList<UrlInfo>();
        for (UrlRecord record : records) {
            // Stored codes go through RiskyUrlQuery's mappers; for example, urlType 2 with
            // fishType 1 yields FINANCIAL and BLACK.
            UrlInfo info = new UrlInfo(record.domain, "no_title", record.agent, RiskyUrlQuery.categoryFromCode(record.urlType), RiskyUrlQuery.riskLevelFromCode(record.fishType), record.lastQueryTime);
            urlInfoList.add(info);
        }
        this.callback.onComplete(null, urlInfoList);
    }
}
