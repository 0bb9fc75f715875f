package com.alterel.util;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Closes a cursor that may be null, swallowing what closing throws.
 */
public class CursorCloser {
    public static void close(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /** Closes a stream or file that may be null, ignoring what closing throws. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
