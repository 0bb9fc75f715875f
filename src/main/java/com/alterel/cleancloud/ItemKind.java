/*
 * Byte kind codes; the statistics class stamps kind 1 on its reports.
 */
package com.alterel.cleancloud;

public class ItemKind {
    public static final byte KIND_CACHE = 2;
    public static final byte KIND_CLEAN = 1;
}
