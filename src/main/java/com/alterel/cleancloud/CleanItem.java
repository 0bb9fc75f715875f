/*
 * A path and count pair that can be copied with a shallow clone.
 */
package com.alterel.cleancloud;

public class CleanItem implements Cloneable {
    public static final int KIND_FLAG = 1;
    public int count;
    public String path;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
