/*
 * Lazily builds one BaseManager from the app context on the first synchronized call, and every
 * later call returns that same instance.
 */
package com.alterel.cleancloud.core;

import com.alterel.cleancloud.core.base.BaseManager;

public class BaseManagerHolder
{
	private static BaseManager baseManager = null;

	public synchronized static BaseManager getBaseManager()
	{
		if (baseManager == null)
			baseManager = new BaseManager(AppContextHolder.getAppContext());

		return baseManager;
	}
}
