/*
 * Removes a file from external storage through the media store provider when a plain file delete
 * is not enough. delete() tries up to three provider routes in turn, and each runs only while the
 * file still exists after the one before it. The first deletes the files-table row matched by the
 * file's path. The second inserts an image row for the path and deletes by path again. The last is
 * removeFromMediaStore, which finds or creates the row through queryOrInsertFileUri, changes its
 * media type and deletes it by Uri, and the result depends only on whether the file is gone at the
 * end.
 */
package ks.cm.antivirus.scan.sdscan;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import ks.cm.antivirus.main.MobileDubaApplication;

public class MediaFileRemover {
    private final File file;
    private final ContentResolver resolver;

    /**
     * Both Uris address the external volume; filesUri covers rows of every media type, imagesUri
     * only image rows.
     */
    private final Uri filesUri;
    private final Uri imagesUri;

    public MediaFileRemover(ContentResolver resolver, File file) {
        this.file = file;
        this.resolver = resolver;
        filesUri = MediaStore.Files.getContentUri("external");
        imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Returns true for a file that is already missing and false for a directory; otherwise it is
     * true only if the file no longer exists after the attempts below.
     */
    public boolean delete() {
        boolean res = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                res = false;
            } else {
                final String selection = MediaStore.Files.FileColumns.DATA + "=?";
                final String[] selectionArgs = new String[]{file.getAbsolutePath()};

                resolver.delete(filesUri, selection, selectionArgs);

                // An image row is inserted for the same path so that the following delete by path
                // has a row to match.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    resolver.insert(imagesUri, values);

                    resolver.delete(filesUri, selection, selectionArgs);
                }

                if (file.exists()) {
                    removeFromMediaStore();
                }

                if (file.exists()) {
                    res = false;
                }
            }
            return res;
        } else {
            return res;
        }
    }

    // Re-types the media store entry of the file and deletes it through the provider.
    private boolean removeFromMediaStore(){
        Context context= MobileDubaApplication.getInstance();
        Uri uri=queryOrInsertFileUri(context, file.getPath());
        // A null Uri, as when the insert fails, skips both provider calls; the return value
        // reflects only whether the file still exists.
        if(uri!=null){
            ContentValues values=new ContentValues();
            // 4 = playlist
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, 4);
            context.getContentResolver().update(uri,values,null,null);
            context.getContentResolver().delete(uri,null,null);

        }
        return !file.exists();
    }

    /**
     * Returns the media store Uri of the file, inserting an entry if none is found.
     *
     * @param filePath
     * @return file Uri
     */
    private static Uri queryOrInsertFileUri(Context context, String filePath){
        Uri uri = null;
        // Exactly one row matching the path yields that row's Uri; no match, several matches or a
        // null cursor all fall through to inserting a new row for the path.
        Cursor query=context.getContentResolver().query(MediaStore.Files.getContentUri("external"),new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Audio.Media.DATA+"=?",new String[]{filePath},null);
        try{
            if(query!=null && query.getCount()==1){
                query.moveToFirst();
                long id = query.getLong(query.getColumnIndex(MediaStore.Files.FileColumns._ID));
                uri = MediaStore.Files.getContentUri("external", id);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            }
        } finally{
            // Closing in finally releases the cursor even if reading the id throws.
            if (query!=null) query.close();
        }
        return uri;

    }
}
