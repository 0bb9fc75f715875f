/*
 * Maps a model to the file stream that backs it. Only AppCache models with file input get a
 * stream: CachePaths.getAppInfoCachePath turns the cache key into a path, which is opened for
 * reading or writing. Every other case returns null, which ModelStorage treats as nothing to load
 * or save.
 */
package com.alterel.net.db;

import com.alterel.net.db.IDBModel.InputType;
import com.alterel.net.db.IDBModel.ModelType;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelStreams {
    public static InputStream openInputStream(IDBModel model) throws FileNotFoundException {
        InputStream result = null;
        ModelType type = model.getModelType();
        String path = "";
        boolean isFile = false;
        switch (type) {
            case Model_AppCache:
                if (model.getInputType() == InputType.Input_From_File) {
                    isFile = true;
                    AppCacheModel appCache = (AppCacheModel) model;
                    // A null or empty cache key gives a null path, and openForRead then returns
                    // null instead of throwing.
                    path = CachePaths.getInstance().getAppInfoCachePath(appCache.getCacheKey());
                }

                if (isFile) {
                    result = CachePaths.getInstance().openForRead(path);
                }
                break;
        }
        return result;
    }

    public static OutputStream openOutputStream(IDBModel model) throws IOException {
        FileOutputStream result = null;
        ModelType type = model.getModelType();
        switch (type) {
            case Model_AppCache:
                if (model.getInputType() == InputType.Input_From_File) {
                    AppCacheModel appCache = (AppCacheModel) model;
                    String path = CachePaths.getInstance().getAppInfoCachePath(appCache.getCacheKey());
                    // A null path makes openForWrite return null; the false flag truncates earlier
                    // contents so a shorter model leaves no trailing bytes.
                    result = CachePaths.openForWrite(path, false);
                }
                break;
        }
        return result;
    }
}
