/*
 * Holds request header fields: extra data, locale, platform, timestamp, version and app id.
 */
package com.alterel.cleancloud;

public class RequestHeader implements Cloneable {
    public Object extra;
    public String locale;
    public int platform;
    public long timestamp;
    public String version;
    public String appId;

    @Override
    public Object clone() {
        RequestHeader ret = null;
        try {
            ret = (RequestHeader)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
