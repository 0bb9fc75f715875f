/*
 * Mirrors the content provider operations query, insert, bulkInsert, update, delete and getType,
 * but each returns its own result type. hasProvider asks whether a given uri can be served.
 */
package com.alterel.cleancloud;

import android.content.ContentValues;
import android.net.Uri;

public interface IContentProviderBridge {
    CursorResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
    
    CheckResult bulkInsert(Uri uri, ContentValues[] contentValuesArr);
    
    StringResult getType(Uri uri);
    
    boolean hasProvider(Uri uri);
    
    DeleteResult delete(Uri uri, String selection, String[] selectionArgs);
    
    UriResult insert(Uri uri, ContentValues contentValues);
    
    CountResult update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs);
}
