package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alterel.net.NetManager;
import com.alterel.net.db.CachePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds the bitmap of a url: in ImageCache, else in the icon folder on disk, else from the
 * network (on NetManager's threads). Every bitmap found is tagged with the requesting id.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /**
     * @param allowNetwork false serves only what is in memory (a list in a fling)
     * @param timeoutSeconds connect and read timeout of a download
     * @return the bitmap at once when it is in memory, else null (the task brings it later)
     */
    public CachedBitmap loadImage(int id, String url, ImageLoadTask task, boolean allowNetwork, int timeoutSeconds) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CachedBitmap cached = ImageCache.get(url);
        if (cached != null && !cached.isRecycled()) {
            cached.addRef(id, null);
            return cached;
        }
        if (allowNetwork && task != null) {
            task.timeoutSeconds = timeoutSeconds > 0 ? timeoutSeconds : 20;
            NetManager.getInstance().submit(task);
        }
        return null;
    }

    /** Blocking: disk, then network. Runs on a worker thread. */
    CachedBitmap fetch(String url, int id, int timeoutSeconds) {
        CachedBitmap cached = ImageCache.get(url);
        if (cached != null && !cached.isRecycled()) {
            cached.addRef(id, null);
            return cached;
        }
        File file = getCacheFile(url);
        Bitmap bitmap = null;
        if (file != null && file.isFile()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (bitmap == null) {
            byte[] data = download(url, timeoutSeconds);
            if (data == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            save(file, data);
        }
        CachedBitmap result = new CachedBitmap(bitmap, id, url);
        ImageCache.put(url, result);
        return result;
    }

    private static File getCacheFile(String url) {
        String dir = CachePaths.getIconCacheDir();
        if (dir == null) {
            return null;
        }
        return new File(dir, CachePaths.md5(url));
    }

    private static void save(File file, byte[] data) {
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static byte[] download(String url, int timeoutSeconds) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
