/*
 * Search request with paging, sort order, a filter and a free tag.
 */
package com.alterel.cleancloud;

public class SearchQuery implements Cloneable {
    public boolean ascending;
    public SearchFilter criteria;
    public int pageIndex;
    public int pageLimit;
    public SortSpec sorting;
    public Object tag;

    @Override
    public Object clone() {
        SearchQuery ret = null;
        try {
            ret = (SearchQuery)super.clone();
            if (sorting != null) {
                ret.sorting = (SortSpec)sorting.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
