/*
 * Holds one shared, lazily decoded set of bitmaps for the shadow size view: a dot and the digits 0
 * to 9. Each bitmap is decoded from app resources on its first request and reused afterwards.
 * Callers bracket their use with acquire and release. The release that brings the count back to
 * zero recycles every cached bitmap and clears the singleton, so the next getInstance builds a
 * fresh cache.
 */
package ks.cm.antivirus.junk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.alterel.security_x86.R;
import com.keniu.security.AppHolder;

/**
* ShadowBitmapCache - reference-counted singleton cache of the dot and digit bitmaps of the shadow size view;
* the bitmaps are recycled when the last reference is released.
*/
	public class ShadowBitmapCache {
			/**
			 * Number of acquire calls not yet matched by release; it is only changed while holding
			 * lock.
			 */
			private int refCount = 0;
			private Object lock = new Object();
	        private Bitmap dotBitmap;
	        private Bitmap spareBitmap;
			/**
			 * Decoded digit bitmaps, keyed by the number passed to getSizeBitmap.
			 */
			private SparseArray<Bitmap> sizeBitmaps = new SparseArray<Bitmap>(10);
			private static ShadowBitmapCache sInstance;
				public static ShadowBitmapCache getInstance() {
						if (sInstance == null) {
							sInstance = new ShadowBitmapCache();
							sInstance.init();
							}
						return sInstance;
				}
				public Bitmap getDotBitmap() {
						loadDotBitmap();
						return dotBitmap;
				}
				public Bitmap getSizeBitmap(int num) {
						int resId = R.drawable.shadow_size_n_0;
						// A number outside 0 to 9 keeps the default resId, so it decodes the 0
						// image but is cached under its own key.
						if (sizeBitmaps.get(num) == null) {
						switch(num) {
							case 0:
								resId = R.drawable.shadow_size_n_0;
								break;
							case 1:
								resId = R.drawable.shadow_size_n_1;
								break;
							case 2:
								resId = R.drawable.shadow_size_n_2;
								break;
							case 3:
								resId = R.drawable.shadow_size_n_3;
								break;
							case 4:
								resId = R.drawable.shadow_size_n_4;
								break;
							case 5:
								resId = R.drawable.shadow_size_n_5;
								break;
							case 6:
								resId = R.drawable.shadow_size_n_6;
								break;
							case 7:
								resId = R.drawable.shadow_size_n_7;
								break;
							case 8:
								resId = R.drawable.shadow_size_n_8;
								break;
							case 9:
								resId = R.drawable.shadow_size_n_9;
								break;
							}
						Bitmap bitmap = BitmapFactory.decodeResource(AppHolder.getInstance().getResources(), resId);
						sizeBitmaps.put(num,bitmap);
						}
						return sizeBitmaps.get(num);
				}
				public ShadowBitmapCache acquire() {
						synchronized(lock) {
							refCount ++;
							return this;
							}
				}
				
				public void release() {
						synchronized(lock) {
							refCount --;
							if (refCount == 0) {
								recycleBitmaps();
							}
						}
				}
				
				/**
				 * Decodes the dot only once; it stays cached until recycleBitmaps clears it.
				 */
				private void loadDotBitmap() {
						if (dotBitmap == null) {
								dotBitmap = BitmapFactory.decodeResource(AppHolder.getInstance().getResources(), R.drawable.shadow_size_dot);
						}
				}
				
				public void init() {
				
				}
				private void recycleBitmaps() {
						if (dotBitmap != null) {
							dotBitmap.recycle();
							dotBitmap = null;
						}
						for (int i = 0; i < sizeBitmaps.size(); i++) {
								if (sizeBitmaps.valueAt(i) != null) {
									sizeBitmaps.valueAt(i).recycle();	
								}
						}
						sizeBitmaps.clear();
						// Dropping the singleton makes later getInstance calls create a new cache
						// rather than return one whose bitmaps are recycled.
						sInstance = null;
				}
		}
