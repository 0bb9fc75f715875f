/*
 * Request limits: cache TTL, item cap, page size, priority, retry limit and timeout in seconds.
 */
package com.alterel.cleancloud;

public class RequestLimits implements Cloneable {
    public int cacheTtl;
    public int maxItems;
    public int pageSize;
    public int priority;
    public int retryLimit;
    public int timeoutSec;

    @Override
    public Object clone() {
        RequestLimits ret = null;
        try {
            ret = (RequestLimits)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
