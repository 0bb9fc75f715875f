package com.alterel.search;

import java.util.List;

/**
 * One page of search results, with its total count, its page number, the match mode, the main
 * items and the extra items.
 */
public class SearchPage {
    public int count;
    /** How the server matched the search word. */
    public int matchMode;
    public List extraItems;
    public List items;
    public int page;
}
