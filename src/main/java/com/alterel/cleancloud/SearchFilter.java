/*
 * Search filter made of a keyword and a match type; clone is a shallow copy, which is complete
 * here because String is immutable.
 */
package com.alterel.cleancloud;

public class SearchFilter implements Cloneable {
    public String keyword;
    public int matchType;

    @Override
    public Object clone() {
        SearchFilter ret = null;
        try {
            ret = (SearchFilter)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
