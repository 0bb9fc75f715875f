/*
 * Maps a hashed path back to a real path relative to external storage. The hashed path is made of
 * per-segment salted MD5 hashes joined by '+'. resolve walks it one segment at a time and calls
 * scanDirectory on the directory resolved so far. scanDirectory lists that directory once and
 * records every child under its cumulative hash. The cache is shared by all users of the single
 * instance, guarded by its monitor and emptied only by clearCache.
 */
package com.alterel.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HashedPathResolver {
	
	private static HashedPathResolver instance = new HashedPathResolver();
	private Map<String, String> hashToPath = null;
	private Map<String, Boolean> visitedDirs = null;
	
	private String rootPath = Environment.getExternalStorageDirectory().toString();
	/**
	 * Used to cut the root prefix off absolute child paths, leaving paths that start with '/'.
	 */
	private int rootPathLength = rootPath.length();
	
	protected HashedPathResolver() {
		hashToPath = new HashMap<String, String>();
		visitedDirs = new HashMap<String, Boolean>();
	}

	public void clearCache() {
		synchronized (this) {
			if (hashToPath != null) {
				hashToPath.clear();
			}
			if (visitedDirs != null) {
				visitedDirs.clear();
			}
		}
	}
	
	public static HashedPathResolver getInstance() {
		return instance;
	}
	
	/**
	 *  Each time call it, iterate through a full directory and update the hash table.
	 *  
	 * @param path
	 */
	private synchronized Map<String, String> scanDirectory(String path, String parentHash) {
		
		// skip scanned dir
		synchronized (this) {
			// A directory is listed at most once until clearCache, so later changes on disk are
			// not seen.
			if (visitedDirs.get(path) != null) {
				return hashToPath;
			}
			
			visitedDirs.put(path, true);
			// The directory is recorded under its own hash; the root "/" goes under the empty
			// string.
			hashToPath.put(parentHash, path);
		}
		
		String dir = rootPath + path;
		
		PathOperFunc.IFilesAndFoldersStringList files = FileListCache.listFiles(dir);
		if (files == null) {
			return hashToPath;
		}
		
		PathOperFunc.IKStringList firstList = files.getNameList();
		if (firstList == null) {
			files.dispose();
			return hashToPath;
		}
		
		final int n = firstList.size();
		File f;
		
		for (int j = 0; j < n; j++) {
			f = new File(dir, firstList.get(j));
			String apath = f.getAbsolutePath();
			
			String fullHash;
			String md5;
			
			if (0 < parentHash.length()) {
				fullHash = parentHash + '+';
			}
			else {
				fullHash = parentHash;
			}
			
			// Example: with root /sdcard, scanning "/" stores child Music under hash(music+salt)
			// with value /Music. Scanning /Music then keys its children as that hash, '+', and the
			// child's hash.
			md5 = HashUtil.hashPathSegments(f.getName());
			fullHash += md5;
			
			apath = apath.substring(rootPathLength, apath.length());
			synchronized (this) {
				// Names that differ only in case share a key, and the one listed later overwrites
				// the earlier.
				hashToPath.put(fullHash, apath);
			}
		}
		firstList.dispose();
		files.dispose();
		
		return hashToPath;
	}
	
	/**
	 * Resolve a hashed path to a canonical path.
	 * 
	 * @param hashedPath The hashed path to resolve.
	 * @return A canonical form path of the path given in the parameter; null if resolve failed.
	 */
	public String resolve(String hashedPath) {
		String result;
		String fullHash;
		String md5;

		if (hashedPath == null || hashedPath.trim().length() == 0) {
			return null;
		}
		
		// first look up
		synchronized (this) {
			// A hit from an earlier walk returns without touching the disk.
			result = hashToPath.get(hashedPath);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		}

		String[] components = hashedPath.split("\\+");
		
		fullHash = "";
		md5="";
		result = "/";
		Map<String, String> map = null;
		final int length1 = components.length - 1;
		
		for(int i = 0; i <= length1; i++) {
			
			if (TextUtils.isEmpty(components[i])) {
				continue;
			}
			
			if (i == 0) {
				fullHash = components[i];
			} else {
				fullHash = md5 + "+" + components[i];
			}
			
			// result is the directory resolved so far, and md5 is its cumulative hash, which
			// becomes the prefix of its children's keys.
			map = scanDirectory(result, md5);
			
			synchronized (this) { result = map.get(fullHash); }
			
			// Any segment with no matching child ends the walk with null.
			if (TextUtils.isEmpty(result)) {
				return null;
			}

			if (i == length1) {
				return result;
			} else {
				md5 = fullHash;
			}
		}
		
		return result;
	}
	
}
