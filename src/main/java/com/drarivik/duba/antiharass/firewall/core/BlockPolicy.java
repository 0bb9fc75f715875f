package com.drarivik.duba.antiharass.firewall.core;

import android.content.Context;

/**
 * Decides on one message or call: 0 block (black), 1 let through (white), 2 no decision (gray).
 * The details go into result.
 */
public interface BlockPolicy {
    public int check(Context context, String number, String content, BlockResult result);
}
