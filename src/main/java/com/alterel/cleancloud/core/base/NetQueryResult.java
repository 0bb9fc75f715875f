/*
 * Plain holder for one network query's bytes, their length, error and response codes, URL and
 * error detail.
 */
package com.alterel.cleancloud.core.base;

public class NetQueryResult {

    public byte[] data;
    public int dataLength;

    public int errorCode;
    public int responseCode;
    public String requestUrl;
    public String errorDetail;
}
