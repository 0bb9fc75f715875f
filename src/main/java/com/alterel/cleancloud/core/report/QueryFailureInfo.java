package com.alterel.cleancloud.core.report;

/**
 * One failed network query, as reported: the query kind, whether the cloud was enabled, whether
 * a later try succeeded, the OS version, the error and HTTP codes, the cache flags and detail.
 */
public class QueryFailureInfo {
    public int queryType;
    public boolean enabled;
    public boolean success;
    public int osVersion;
    public int errorCode;
    public int responseCode;
    public int cacheFlags;
    public String errorDetail;

    /** The fields as event parameters, "name=value" joined by "&". */
    public String toEventData() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("querytype=").append(queryType);
        sb.append("&enabled=").append(enabled ? 1 : 0);
        sb.append("&success=").append(success ? 1 : 0);
        sb.append("&os=").append(osVersion);
        sb.append("&errorcode=").append(errorCode);
        sb.append("&responsecode=").append(responseCode);
        sb.append("&cacheflags=").append(cacheFlags);
        sb.append("&detail=").append(errorDetail == null ? "" : errorDetail.replace('&', '*').replace('=', '^'));
        return sb.toString();
    }
}
