/*
 * Forwards connectivity changes to UpdateScheduler: when the new connection type suits the
 * scheduler's last recorded age state, it posts an update check one minute later.
 */
package com.alterel.cleancloud.core;

import com.alterel.cleancloud.core.base.NetworkChangeNotifierAutoDetect;

class NetworkChangeObserver implements NetworkChangeNotifierAutoDetect.Observer {
    final UpdateScheduler owner;

    NetworkChangeObserver(UpdateScheduler scheduler)
    {
        this.owner = scheduler;
    }

    @Override
    public void onNetworkChanged(int oldConnectionType, int connectionType)
    {
        if (owner.isNetworkChangeWorthy(connectionType, owner.lastResult))
            owner.postDelayedUpdate(60*1000);
    }
}
