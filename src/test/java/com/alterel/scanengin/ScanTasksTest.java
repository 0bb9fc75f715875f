package com.alterel.scanengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.make;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alterel.scanengin.cleantask.PathCleanTask;
import com.alterel.util.SqlCursor;
import com.alterel.util.SqlDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Single scan-engine tasks run on their own, as a task bus runs them. */
@RunWith(RobolectricTestRunner.class)
public class ScanTasksTest {
    /** The media store: two thumbnails (a mini and a micro one) of image 7, whose photo is gone. */
    public static class MediaProvider extends ContentProvider {
        static String mini;
        static String micro;
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[] {mini, 1, 7, MediaStore.Images.Thumbnails.MINI_KIND});
                cursor.addRow(new Object[] {micro, 2, 7, MediaStore.Images.Thumbnails.MICRO_KIND});
            } else {
                cursor.addRow(new Object[] {photo, 4096, 7});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void everyThumbnailOfAGoneImageIsFound() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        MediaProvider.mini = make(new File(sd, "DCIM/.thumbnails/1.jpg"), 3000).getPath();
        MediaProvider.micro = make(new File(sd, "DCIM/.thumbnails/2.jpg"), 500).getPath();
        MediaProvider.photo = new File(sd, "DCIM/Camera/gone.jpg").getPath();
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        List<ScanResultPair> found = new ArrayList<ScanResultPair>();
        ObsoleteThumbnailScanTask task = new ObsoleteThumbnailScanTask();
        task.setCallback((msgId, arg1, arg2, data) -> {
            if (msgId == ObsoleteThumbnailScanTask.EVENT_UPDATE_ITEM) {
                found.add((ScanResultPair) data);
            }
        });
        task.scan(null);
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).second.getFileCount());
        assertEquals(3500, found.get(0).second.getSize());
    }

    @Test
    public void cleanWithoutADataSourceEnds() {
        List<Integer> messages = new ArrayList<Integer>();
        PathCleanTask task = new PathCleanTask("empty");
        task.setCallback((msgId, arg1, arg2, data) -> messages.add(msgId));
        assertTrue(task.scan(null));
        assertEquals(List.of(1), messages);
    }

    /** Arguments bound at 1 and 3 stay at 1 and 3: the query is refused for the unbound 2 alone. */
    @Test
    public void boundArgumentsKeepTheirIndex() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "args.db");
        SQLiteDatabase.openOrCreateDatabase(file, null).close();
        SqlDatabase database = new SqlDatabase();
        assertEquals(0, database.open(file.getPath()));
        SqlCursor cursor = database.createStatement("SELECT ?1, ?3");
        cursor.bindString(1, "a");
        cursor.bindString(3, "c");
        RuntimeException refused = assertThrows(RuntimeException.class, cursor::executeQuery);
        database.close();
        assertEquals("the bind value at index 2 is null", refused.getCause().getMessage());
    }

    /** A database file that is not there does not open. */
    @Test
    public void missingDatabaseDoesNotOpen() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.db");
        SqlDatabase database = new SqlDatabase();
        assertEquals(-1, database.open(file.getPath()));
    }
}
