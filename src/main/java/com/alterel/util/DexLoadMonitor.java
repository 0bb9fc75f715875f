/*
 * Reacts to monitor events for one dex name. When a TYPE_DEX_LOADED event carries an Integer arg2
 * equal to DexLoaderUtil.getLoadSequence for that name, it creates the instance through
 * DexLoaderUtil and passes it to the callback given at construction.
 */
package com.alterel.util;

import android.content.Context;

import ks.cm.antivirus.monitor.MonitorManager;

class DexLoadMonitor implements MonitorManager.IMonitor {
    private DexLoaderUtil.ICreateCallback callback;
    private Context context;
    private String dexName;

    public DexLoadMonitor(Context context, String dexName, DexLoaderUtil.ICreateCallback callback) {
        this.context = context;
        this.dexName = dexName;
        this.callback = callback;
    }

    @Override
    public int onEvent(int what, Object arg1, Object arg2) {
        // Returns 1 only after the callback has run; any other event type, argument type or
        // sequence gives 0.
        int result = 1;
        if (what != MonitorManager.TYPE_DEX_LOADED || !(arg2 instanceof Integer)) {
            return 0;
        }
        int sequence = DexLoaderUtil.getLoadSequence(this.dexName);
        if (sequence == ((Integer) arg2).intValue()) {
            this.callback.onCreated(DexLoaderUtil.createInstance(this.context, this.dexName, true));
            return result;
        }
        return 0;
    }
}
