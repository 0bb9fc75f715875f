/*
 * Finds the owner text stored on a number rule whose matcher equals a given number, reading the
 * shared database from SystemRuleManager. Both methods follow the same path: select only the owner
 * column with a kind filter, retry with just the matcher filter if that throws, read the first
 * row, then close the cursor. They return null only when the database is not open. A missing row,
 * a failed retry or a missing column gives "" instead.
 */
package com.drarivik.duba.antiharass.firewall.db;

import android.database.Cursor;
import android.provider.BaseColumns;

public class NumberRuleOwnerQuery implements BaseColumns, SystemRuleManager.NumberRuleColumns, SystemRuleManager.TextRules{
    public static final String OWNER_COLUMN = COLUMN_OWNER;
    static final String TABLE_NUMBER_RULES = "number_rules";
    /**
     * These kind codes (1, 2, 3) are what both lookups here put into their kind filter.
     */
    public static final int KIND_EXACT = 1;
    public static final int KIND_PREFIX = 2;
    public static final int KIND_CONTAINS = 3;

    /**
     * Accepts rows of kind 1 or 2; the first row returned supplies the owner.
     */
    public static String findOwnerByNumber(String number) {
        final String selection =
                "(" + COLUMN_KIND + "=" + KIND_EXACT + " or " + COLUMN_KIND + "=" + KIND_PREFIX
                + ") and " + COLUMN_MATCHER + "=?";
        // String.valueOf lets a null number match the text "null" rather than fail the bind
        final String[] selectionArgs = new String[]{String.valueOf(number)};

        String owner = null;
        // The null check comes after the selection is built, so a closed database returns null
        // rather than "".
        if (SystemRuleManager.database == null) {
            return owner;
        }

        Cursor c = null;
        try {
            c = SystemRuleManager.database.query(TABLE_NUMBER_RULES, new String[]{OWNER_COLUMN}, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            try {
                c = SystemRuleManager.database.query(TABLE_NUMBER_RULES, new String[]{OWNER_COLUMN},
                        COLUMN_MATCHER + "=?", selectionArgs, null, null, null);
            } catch (Exception e2) {
                return "";
            }
        }
        try {
            // A record counts as found only for a non-null cursor with at least one row.
            final boolean recordFound = (c != null) && (!c.isAfterLast()) && (c.getCount() > 0);
            if (recordFound) {
                c.moveToFirst();
                final int columnIndex = c.getColumnIndex(OWNER_COLUMN);
                // If the cursor has no owner column, "" is returned instead of throwing.
                owner = (columnIndex != -1) ? c.getString(columnIndex) : "";
            }
            else {
                owner = "";
            }
        } finally {
            // The finally block closes the cursor on every path after it is opened, including an
            // exception while reading.
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
        }
        return owner;
    }

    /**
     * Same lookup as findOwnerByNumber but limited to kind 2. A read failure here also yields ""
     * rather than propagating.
     */
    public static String findBlockedOwner(String number) {
        final String selection = "(" + COLUMN_KIND + "=" + KIND_PREFIX
                + ") and " + COLUMN_MATCHER + "=?";
        // String.valueOf lets a null number match the text "null" rather than fail the bind
        final String[] selectionArgs = new String[]{String.valueOf(number)};
        String owner = null;
        if (SystemRuleManager.database == null) {
            return owner;
        }

        Cursor c = null;
        try {
            c = SystemRuleManager.database.query(TABLE_NUMBER_RULES, new String[]{OWNER_COLUMN}, selection, selectionArgs,
                    null, null, null);
        } catch (Exception e) {
            try {
                c = SystemRuleManager.database.query(TABLE_NUMBER_RULES, new String[]{OWNER_COLUMN},
                        COLUMN_MATCHER + "=?", selectionArgs, null, null, null);
            } catch (Exception e2) {
                return "";
            }
        }
        try {
            final boolean recordFound = (c != null) && (!c.isAfterLast()) && (c.getCount() > 0);
            if (recordFound) {
                c.moveToFirst();
                final int columnIndex = c.getColumnIndex(OWNER_COLUMN);
                owner = (columnIndex != -1) ? c.getString(columnIndex) : "";
            }
            else {
                owner = "";
            }
        } catch (Exception e) {
            return "";
        } finally {
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
        }
        return owner;
    }
}
