/*
 * Persists a junk target's lock flag when the async consumer map hands over an entry. An empty key
 * or a null target is skipped; otherwise the junk-locked DAO, obtained with the context from
 * AppHolder, records target.selected. The entry is keyed by the target's id when useId is set and
 * by its path otherwise.
 */
package com.alterel.junkcleandata;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.dao.DaoFactory;
import com.keniu.security.AppHolder;
import com.keniu.security.util.AsyncConsumerMap;

/**
 * Stores the lock state of junk targets.
 */
class JunkLockCallback implements
		AsyncConsumerMap.ConsumerCallback<String, JunkTarget> {

	final JunkCacheManager manager;

	JunkLockCallback(JunkCacheManager cacheManager) {
		super();
		this.manager = cacheManager;
	}

	@Override
	public void onConsume(String key, JunkTarget target) {
		if (TextUtils.isEmpty(key))
			return ;
		if (null == target)
			return ;
		if (null == target)
			return ;
		Context context = AppHolder.getInstance().getContext();
		if (target.useId) {
			DaoFactory.getJunkLockedDao(context).lock(target.id, target.selected);
		} else {
			DaoFactory.getJunkLockedDao(context).lock(target.path, target.selected);
		}
	}
}
