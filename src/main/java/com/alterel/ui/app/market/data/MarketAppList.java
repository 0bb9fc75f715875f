package com.alterel.ui.app.market.data;

import com.alterel.ui.app.market.MarketApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of market entries as the market server returns it: the entries, the paging
 * information, the kind of data and the error code.
 */
public class MarketAppList {
    /** getState: more pages follow. */
    public static final int STATE_MORE = 0;
    /** getState: this page is the last one. */
    public static final int STATE_END = 1;
    /** getErrorCode: no error. */
    public static final int ERROR_NONE = 0;
    /** getErrorCode: the server has no more data for this request. */
    public static final int ERROR_NO_MORE_DATA = 1;

    /** Paging information: the number of this page (0-based), the page size and the total count. */
    public static class PageInfo {
        public int page;
        public int size;
        public int total;
    }

    private final List<MarketApp> apps = new ArrayList<MarketApp>();
    private final PageInfo pageInfo = new PageInfo();
    private int dataType;
    private int errorCode;
    private int state = STATE_MORE;

    /**
     * Reads a page from the server's JSON: "code" (error code), "data_type", "page" (an object
     * with "page", "size" and "total"; the size asked for stands in when it is missing) and "data"
     * (the entries). Each entry gets posId as its position id.
     */
    public static MarketAppList parse(JSONObject json, String posId, int requestedSize) {
        MarketAppList list = new MarketAppList();
        if (json == null) {
            return list;
        }
        list.errorCode = json.optInt("code", ERROR_NONE);
        list.dataType = json.optInt("data_type", 0);
        list.pageInfo.size = requestedSize;
        JSONObject page = json.optJSONObject("page");
        if (page != null) {
            list.pageInfo.page = page.optInt("page", 0);
            list.pageInfo.size = page.optInt("size", requestedSize);
            list.pageInfo.total = page.optInt("total", 0);
        }
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    MarketApp app = new MarketApp().parse(item);
                    app.setPosId(posId);
                    list.apps.add(app);
                }
            }
        }
        // The last page: fewer entries than a full page, or the total reached.
        int loaded = list.pageInfo.page * list.pageInfo.size + list.apps.size();
        if (list.pageInfo.size <= 0 || list.apps.size() < list.pageInfo.size
                || (list.pageInfo.total > 0 && loaded >= list.pageInfo.total)) {
            list.state = STATE_END;
        }
        return list;
    }

    public List<MarketApp> getApps() {
        return apps;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getDataType() {
        return dataType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getState() {
        return state;
    }
}
