/*
 * Runnable that asks CmMarketHttpClient to refresh its config; PicksMob starts it on a new thread.
 */
package com.fenlatra;

import com.alterel.ui.app.market.transport.CmMarketHttpClient;

class ConfigFetchTask implements Runnable {
    final PicksMob owner;
    ConfigFetchTask(PicksMob owner) { this.owner = owner; }
    public void run() {
        CmMarketHttpClient.getInstance().refreshConfig();
    }
}
