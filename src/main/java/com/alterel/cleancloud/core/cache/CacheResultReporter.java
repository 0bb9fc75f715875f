package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.falseproc.FalseProcResultReporter;

/**
 * Reports the app caches a scan found, in the same packets as the clean results, under their
 * own query type.
 */
public class CacheResultReporter extends FalseProcResultReporter {

    public CacheResultReporter(CloudCallbackAdapter config) {
        super(config, 31);
    }
}
