/*
 * Describes one cloud request, made of a header, a body and per-request settings such as retries,
 * sequence and timeout.
 */
package com.alterel.cleancloud;

public class CloudQuery implements Cloneable {
    public RequestBody body;
    public boolean cached;
    public boolean enabled;
    public RequestHeader header;
    public Object payload;
    public int retryCount;
    public int sequence;
    public int timeoutMs;

    /**
     * Copies the header and body in depth, so both must be non-null or a NullPointerException is
     * thrown; payload is only copied by reference, so both copies share it.
     */
    @Override
    public Object clone() {
        CloudQuery ret = null;
        try {
            ret = (CloudQuery)super.clone();
            ret.header = (RequestHeader)header.clone();
            ret.body = (RequestBody)body.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
