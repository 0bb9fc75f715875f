package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.CleanCloudFactory;

/**
 * Whether the cloud may be used: the network must be allowed by the app's settings and be up.
 * Status: 0 usable, 1 not allowed, 2 no network.
 */
public class BaseManager {

    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_ALLOWED = 1;
    public static final int STATUS_NO_NETWORK = 2;

    private final Context context;

    public BaseManager(Context context) {
        this.context = context;
        CloudEnvironment.init(context);
    }

    public int getCloudStatus() {
        CloudCallbackAdapter config = CleanCloudFactory.getConfig();
        if (config != null && !config.isNetworkAllowed()) {
            return STATUS_NOT_ALLOWED;
        }
        if (!CloudEnvironment.isNetworkConnected()) {
            return STATUS_NO_NETWORK;
        }
        return STATUS_OK;
    }

    public boolean isCloudEnabled() {
        return getCloudStatus() == STATUS_OK;
    }
}
