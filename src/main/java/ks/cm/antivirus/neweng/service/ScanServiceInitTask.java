/*
 * Runnable that calls CacheManager.getInstance with the service's application context and discards
 * the result.
 */
package ks.cm.antivirus.neweng.service;

import ks.cm.antivirus.neweng.CacheManager;

class ScanServiceInitTask implements Runnable {
    final ScanService service;

    ScanServiceInitTask(ScanService service)
    {
        this.service = service;
    }

    @Override
    public void run() {
        CacheManager.getInstance(this.service.getApplicationContext());
    }
}
