/*
 * Holds the body fields of a cloud request: category, checksum, label, path, size, status, token
 * and URL.
 */
package com.alterel.cleancloud;

public class RequestBody implements Cloneable {
    public int category;
    public String checksum;
    public String label;
    public String path;
    public long size;
    public int status;
    public String token;
    public String url;

    @Override
    public Object clone() {
        RequestBody ret = null;
        try {
            ret = (RequestBody)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
