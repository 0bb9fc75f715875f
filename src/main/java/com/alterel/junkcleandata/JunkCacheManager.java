/*
 * Keeps a single shared map of junk selection state, keyed by each item's identity. cacheJunkItem
 * derives a tag from a JunkItem, JunkFileItem or ApkModel and wraps it, together with the checked
 * flag, in a JunkTarget. It then stores the target in an AsyncConsumerMap whose callback is a
 * JunkLockCallback bound to this manager.
 */
package com.alterel.junkcleandata;

import com.alterel.model.ApkModel;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.keniu.security.util.AsyncConsumerMap;
import com.keniu.security.util.AsyncConsumerMapBuilder;

public class JunkCacheManager {
	private static JunkCacheManager instance = null;
	private AsyncConsumerMap<String, JunkTarget> cache = null;

	private JunkCacheManager() {
		AsyncConsumerMapBuilder<String, JunkTarget> builder = new AsyncConsumerMapBuilder<String, JunkTarget>();
		cache = builder.setCallback(new JunkLockCallback(this)).build();
	}

	public static JunkCacheManager getInstance() {
		// The instance is created on the first call, and later calls return that same instance.
		if (instance == null) {
			instance = new JunkCacheManager();
		}
		return instance;
	}

	public void cacheJunkItem(Object item, boolean isCheck) {
		if (item == null)
			return;

		Object tag = null;
		if (item instanceof JunkItem) {
			JunkItem junkItem = (JunkItem) item;
			// Cache type 2 items are keyed by signId when it is nonzero, otherwise by package
			// name; every other cache type is keyed by path.
			if (junkItem.getCacheType() == 2) {
				if (junkItem.getSignId() != 0) {
					tag = junkItem.getSignId();
				} else {
					tag = junkItem.getPackageName();
				}
			} else {
				tag = junkItem.getPath();
			}
		} else if (item instanceof JunkFileItem) {
			JunkFileItem junkFile = (JunkFileItem) item;
			// Categories 0 and 2 are keyed by signId, 1 and 3 by root path; any other category
			// leaves tag null, so nothing is stored.
			switch (junkFile.getCategory()) {
			case 0:
				tag = junkFile.getSignId();
				break;
			case 1:
				tag = junkFile.getRootPath();
				break;
			case 2:
				tag = junkFile.getSignId();
				break;
			case 3:
				tag = junkFile.getRootPath();
				break;
			default:
				break;
			}
		} else if (item instanceof ApkModel) {
			ApkModel apkJunk = (ApkModel) item;
			tag = apkJunk.getPath();
		}

		if (tag != null) {
			JunkTarget target = new JunkTarget();
			target.selected = isCheck;
			// An Integer tag sets useId and id, and a String tag sets path; the map key is
			// whatever getKey builds from these fields.
			if (tag instanceof Integer) {
				target.useId = true;
				target.id = (Integer) tag;
			} else if (tag instanceof String) {
				target.useId = false;
				target.path = (String) tag;
			}
			cache.put(target.getKey(), target);
		}
	}
}
