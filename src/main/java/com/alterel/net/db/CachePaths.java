/*
 * Builds and prepares on-disk cache locations and opens cache files as streams. createCacheDir
 * uses external storage when media is mounted, through getExternalCacheDir, and otherwise the
 * app's private files directory; it then makes sure the directory and a named file inside it
 * exist. getAppInfoCachePath maps a cache key to a file under the private appinfocache directory,
 * named by the key's MD5 hex digest. openForWrite and openForRead open such paths for
 * ModelStreams. The class keeps no cache state; getInstance only hands out one shared object for
 * the instance methods.
 */
package com.alterel.net.db;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.common.StorageVolumes;
import com.fenlatra.PicksMob;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class CachePaths {
    private static CachePaths instance = null;
    
    /**
     * Returns the prepared directory path, not the file path, or null when no location resolves,
     * the directory cannot be created or creating the file throws. fileName only names a file made
     * inside the directory; for example, getIconCacheDir passes .nomedia.
     */
    public static String createCacheDir(String path, String fileName) {
        String targetPath = "";
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            targetPath = getExternalCacheDir(path);
        } else {
            String pkgName =  PicksMob.getInstance().getPkgName();
            // Fallback when external media is not mounted: the private path is built by hand from
            // the data directory and package name, so for "/iconcache/" it ends in
            // "/files/iconcache/".
            targetPath = Environment.getDataDirectory() + "/data/" + pkgName + "/files" + path;
        }

        // getExternalCacheDir returns null when there is no external root or its directory cannot
        // be made, and that null ends the method here.
        if (TextUtils.isEmpty(targetPath)) {
        	return null;
        }
        
        try {
			File targetDir = new File(targetPath);
			if (!targetDir.exists()) {
		        if (!targetDir.mkdirs()) {
		        	return targetPath = null;
		        }
			}
			File file = new File(targetPath, fileName);
			// The boolean from createNewFile is ignored; only an IOException makes the method
			// return null.
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			return targetPath = null;
		}
        
        return targetPath;
    }
    
    public static String getIconCacheDir() {
    	return createCacheDir("/iconcache/", ".nomedia");
    }

    private CachePaths() {
    }

    public static synchronized CachePaths getInstance() {
        if (instance == null) {
            instance = new CachePaths();
        }
        return instance;
    }

    /**
     * Example: key "a/b/list.json" is cut at ".json" to "a/b/list", then reduced to the part after
     * the last slash, "list", giving ".../appinfocache/data/list/<md5 of the whole key>.dat". A
     * key whose name part is empty puts the file straight under data/. A null or empty key returns
     * null.
     */
    public String getAppInfoCachePath(String path) {
        String appCachePath = null;
        if (path != null && path.length() > 0) {
        	Context context = PicksMob.getInstance().getContext();
        	String cacheDir = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/files" + "/appinfocache";
            // Only the text before the first ".json" is kept, wherever that text appears in the
            // key.
            int jsonPosition = path.indexOf(".json");
            String result;
            if (jsonPosition < 0) {
                result = path;
            } else {
                result = path.substring(0, jsonPosition);
            }
            int categoryIndex = result.lastIndexOf("/");
            if (categoryIndex >= 0) {
                result = result.substring(categoryIndex + 1);
            }
            appCachePath = cacheDir + "/data/";
            if (result.length() <= 0) {
                appCachePath += md5(path) + ".dat";
            } else {
                appCachePath = appCachePath + result + "/"
                        + md5(path) + ".dat";
            }
        }
        return appCachePath;
    }

    /**
     * Returns null for a null path. It creates missing parent directories, deletes a file that
     * cannot be written, creates the file if absent, sets its modified time and opens it.
     * append=false truncates any existing content.
     */
    public static FileOutputStream openForWrite(String file, boolean append)
            throws IOException {
        FileOutputStream result = null;
        if (file != null) {
            File savePath = new File(file);
            // A path with no parent makes getParent return null, and new File(null) then throws
            // NullPointerException.
            File parent = new File(savePath.getParent());
            parent.mkdirs();
            if (!savePath.canWrite()) {
                savePath.delete();
            }

            if (!savePath.exists()) {
                savePath.createNewFile();
            }
            savePath.setLastModified(System.currentTimeMillis());
            result = new FileOutputStream(savePath, append);
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the path is null or empty or names no existing file,
     * so callers must check for null.
     */
    public InputStream openForRead(String file) throws FileNotFoundException {
        FileInputStream data = null;
        if (file != null && file.length() > 0) {
            File dataSource = new File(file);
            if (dataSource.exists()) {
                data = new FileInputStream(dataSource);
            }
        }
        return data;
    }

    public InputStream openResourceStream(Resources res, int id) {
        return res.openRawResource(id);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the key. It returns an empty string for a null
     * key or when MD5 cannot be obtained. Each char is narrowed to its low 8 bits before hashing.
     */
    public static String md5(String cacheKey) {
        String fileName = "";
        MessageDigest digest = null;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");

            if (cacheKey == null) {
                return "";
            }
            char[] strs = cacheKey.toCharArray();
            byte[] str = new byte[strs.length];
            for (int i = 0; i < strs.length; ++i) {
                str[i] = (byte) strs[i];
            }
            byte[] array = digest.digest(str);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                int b = array[i] & 0xFF;
                // Pads values below 0x10, so 0x0A becomes "0a" and every byte gives exactly two
                // hex characters.
                if (b < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(b));
            }
            fileName = sb.toString();
        } catch (Exception ex) {
            // no digest available: empty name
        }
        return fileName;
    }
    
    /**
     * Appends name to the external storage root and makes sure a directory exists there; a plain
     * file at that path is deleted first. Returns null when there is no root or the directory
     * still does not exist.
     */
    public static String getExternalCacheDir(String name) {
    	String path = null;
    	
    	if ((path = StorageVolumes.getExternalStorageDir()) != null) {
    		path = path + name;
    		File f = new File(path);
    		if (!f.exists() || f.isFile()) {
    			f.delete();
    			f.mkdirs();
    		}
    		if (f.exists() && f.isDirectory()) {
    			return path;
    		}
    	}
    	
    	return null;
    }
}
