/*
 * CleanEntry with one null path, a payload and an integer level.
 */
package com.alterel.scanengin.cleantask;

public class TypedEntry extends CleanEntry
{

    public TypedEntry(int i, Object payload) {
        super(null, payload);
        level = 0;
        level = i;
    }

    public int level;
}
