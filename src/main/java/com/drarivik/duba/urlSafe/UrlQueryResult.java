/*
 * Holds a URL with its risk code and count. The category is derived from the code through
 * UrlCategory.fromCode at construction, and no setters exist, so code and category stay
 * consistent.
 */
package com.drarivik.duba.urlSafe;

public class UrlQueryResult {
    private int riskCode = 0;

    private UrlCategory category = UrlCategory.Others;

    private String url;

    private int count;

    public UrlQueryResult(String url, int code, int count) {
        riskCode = code;
        category = UrlCategory.fromCode(code);
        this.url = url;
        this.count = count;
    }

    public int getRiskCode() {
        return riskCode;
    }

    public UrlCategory getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }
}
