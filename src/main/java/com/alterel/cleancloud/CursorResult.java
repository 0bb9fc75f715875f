/*
 * Carries a query cursor together with a success flag.
 */
package com.alterel.cleancloud;

import android.database.Cursor;

public class CursorResult {
    public Cursor cursor;
    public boolean success;
}
