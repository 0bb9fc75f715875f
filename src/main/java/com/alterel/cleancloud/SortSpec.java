/*
 * Sort direction together with optional request limits.
 */
package com.alterel.cleancloud;

public class SortSpec implements Cloneable {
    public int direction;
    public RequestLimits limits;

    @Override
    public Object clone() {
        SortSpec ret = null;
        try {
            ret = (SortSpec)super.clone();
            if (limits != null) {
                ret.limits = (RequestLimits)limits.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
