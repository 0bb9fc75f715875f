/*
 * Sets up two residual cache databases, one for directories and one for packages. Each is
 * registered with table names derived from the adapter's session token.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.ContentProviderRouter;

public class ResidualCacheManager extends ContentProviderRouter {
	public ResidualCacheManager(Context context, CloudCallbackAdapter cloudCallbackAdapter) {
		// initLists(2) runs before the two addDatabase calls. A null adapter gives a null token to
		// CacheTableNames.
		super.initLists(2);
		String sessionToken = null;
		if (cloudCallbackAdapter != null) {
			sessionToken = cloudCallbackAdapter.getSessionToken();
		}
		super.addDatabase(new ResidualCacheDb(context, cloudCallbackAdapter, "residual_dircache.db"), CacheTableNames.getDirTables(sessionToken), context);
		super.addDatabase(new ResidualCacheDb(context, cloudCallbackAdapter, "residual_pkgcache.db"), CacheTableNames.getPkgTables(sessionToken), context);
	}
}
