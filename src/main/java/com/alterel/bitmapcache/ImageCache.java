/*
 * Keeps decoded CachedBitmap objects in two static tiers keyed by source: a size-bounded
 * LruBitmapCache set up by init, and an access-ordered LruMap of SoftReference values. get
 * promotes a live soft entry into the first tier, and trimToLevel and trimKey drop one level's
 * references and then evict and recycle bitmaps left with none. init must run before put can store
 * anything, since put does nothing while lruCache is null.
 */
package com.alterel.bitmapcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Set;

public class ImageCache {

	static String TAG = ImageCache.class.getSimpleName();

	private static final int DEFAULT_CAPACITY = 15;

	private static LruBitmapCache lruCache = null;

	/**
	 * Access-ordered, so each get moves the entry to the most recent end.
	 */
	static LruMap softCache = new LruMap(15, 0.75F, true);

	private static int cacheSize = 0;

	private static final int MAX_CACHE_BYTES = 20971520;

	@SuppressLint({ "NewApi" })
	public static void init(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		int memory_class = 24;

		if (am != null) {
			try {
				memory_class = am.getMemoryClass();

			} catch (Exception ex) {
			}
		}

		// Takes a sixth of the app's memory class in bytes, capped at MAX_CACHE_BYTES. Example:
		// the fallback class 24 gives 24 * 1048576 / 6 = 4194304.
		cacheSize = (memory_class * 1024 * 1024 / 6);

		if (cacheSize > MAX_CACHE_BYTES) {
			cacheSize = MAX_CACHE_BYTES;
		}

		lruCache = new LruBitmapCache(cacheSize);
	}

	public static void put(String source, CachedBitmap bitmap) {
		if ((bitmap == null) || (lruCache == null) || (source == null))
			return;

		lruCache.put(source, bitmap);
	}

	public static void putResource(String source, Context context, int id,
			int level) {
		// Id 0 is never a valid resource id.
		if ((level < 0) || (source == null) || (id == 0))
			return;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		CachedBitmap cb = new CachedBitmap(bitmap, level, source);

		put(source, cb);
	}

	/**
	 * Checks both tiers without promoting anything; a soft entry whose referent was cleared still
	 * counts as present.
	 */
	public static boolean contains(String source) {
		if ((source == null) || (lruCache == null))
			return false;

		synchronized (lruCache) {
			CachedBitmap bitmap = lruCache.get(source);

			if (bitmap != null) {
				return true;
			}
		}

		synchronized (softCache) {
			SoftReference ref = (SoftReference) softCache.get(source);

			if (ref != null) {
				return true;
			}
		}

		return false;
	}

	public static CachedBitmap get(String source) {
		if (source == null)
			return null;

		if ((source == null) || (lruCache == null))
			return null;

		CachedBitmap bitmap = lruCache.get(source);

		if (bitmap != null) {
			lruCache.remove(source);
			lruCache.put(source, bitmap);
		} else {
			synchronized (softCache) {
				SoftReference ref = (SoftReference) softCache.get(source);

				if (ref != null) {
					// A live referent is promoted into lruCache and its soft entry dropped; a
					// cleared one just has its entry removed.
					bitmap = (CachedBitmap) ref.get();
					if (bitmap != null) {
						put(source, bitmap);
						softCache.remove(source);
					} else {
						softCache.remove(source);
					}

				}
			}
		}

		return bitmap;
	}

	/**
	 * Clears the bitmap in each tier, blanking its holders and recycling it, whatever references
	 * it still has.
	 */
	static void remove(String source) {
		if ((source == null))
			return;

		CachedBitmap bitmap = lruCache.get(source);

		lruCache.remove(source);

		if (bitmap != null) {
			bitmap.clear();
		}

		synchronized (softCache) {
			SoftReference ref = (SoftReference) softCache.get(source);
			CachedBitmap cached = (ref != null) ? (CachedBitmap) ref.get() : null;

			if (cached != null) {
				cached.clear();
				ref.clear();
			}

			softCache.remove(source);
		}
	}

	public static void trimToLevel(int level) {
		// A bitmap is evicted only when removing this level leaves it with no references. Example:
		// a bitmap held at levels 5 and 9 keeps its level 9 entry under trimToLevel(5) and stays
		// cached.
		for (String key : lruCache.snapshot().keySet()) {
			if (key != null) {
				CachedBitmap bitmap = lruCache.get(key);

				if ((bitmap != null) && (bitmap.removeRefs(level))) {
					lruCache.remove(key);
					bitmap.recycleIfUnused();
				}
			}
		}

		synchronized (softCache) {
			// Walks a copy because both get on the access-ordered softCache and remove inside the
			// loop change softCache, which would break iteration over its own key set.
			LruMap map = new LruMap(softCache);

			for (String key : (Set<String>) map.keySet()) {
				if (key != null) {
					SoftReference ref = (SoftReference) softCache.get(key);
					CachedBitmap cached = (ref != null) ? (CachedBitmap) ref.get() : null;

					if ((cached != null) && (cached.removeRefs(level))) {
						softCache.remove(key);

						cached.recycleIfUnused();

						ref.clear();
					}
				}
			}
		}

		// Requests a garbage collection after the trim.
		System.gc();
	}

	/**
	 * Applies the same trim as trimToLevel to a single key in both tiers.
	 */
	public static void trimKey(int level, String key) {
		if (key != null) {
			
			CachedBitmap bitmap = lruCache.get(key);

			if ((bitmap != null) && (bitmap.removeRefs(level))) {
				lruCache.remove(key);
				bitmap.recycleIfUnused();
			}

			synchronized (softCache) {
				SoftReference ref = (SoftReference) softCache.get(key);
				CachedBitmap cached = (ref != null) ? (CachedBitmap) ref.get() : null;

				if ((cached != null) && (cached.removeRefs(level))) {
					softCache.remove(key);

					cached.recycleIfUnused();

					ref.clear();
				}
			}

		}
	}

	/** Drops every entry of both tiers and recycles their bitmaps. */
	static void clear() {
		if (lruCache != null) {
			for (String key : lruCache.snapshot().keySet()) {
				CachedBitmap bitmap = lruCache.remove(key);
				if (bitmap != null) {
					bitmap.clear();
				}
			}
		}
		synchronized (softCache) {
			for (Object ref : softCache.values()) {
				CachedBitmap bitmap = (CachedBitmap) ((SoftReference) ref).get();
				if (bitmap != null) {
					bitmap.clear();
				}
			}
			softCache.clear();
		}
	}
}
