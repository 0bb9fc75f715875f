package com.alterel.search;

import java.util.List;

/**
 * One page of search results, with its total count, its page number, the main items and the extra
 * items.
 */
public class SearchPage {
    public int count;
    public List extraItems;
    public List items;
    public int page;
}
