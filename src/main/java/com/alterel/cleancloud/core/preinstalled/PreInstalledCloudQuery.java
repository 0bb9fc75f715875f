package com.alterel.cleancloud.core.preinstalled;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.IKPreInstalledCloudQuery;
import com.alterel.cleancloud.PreInstalledItem;
import com.alterel.cleancloud.core.base.CloudQueryLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The pre-installed apps query: whether a package came with the system image, and its label.
 * The device itself answers: a package is pre-installed when its application is a system
 * application (flag 1 in the item's flags); an unknown package gets flags -1.
 */
public class PreInstalledCloudQuery implements IKPreInstalledCloudQuery {

    public static final int FLAG_PREINSTALLED = 1;

    private final Context context;
    private final CloudCallbackAdapter config;
    private final Worker worker;
    private String deviceId;
    private int versionCode;
    private String simMcc;
    private String language;

    public PreInstalledCloudQuery(Context context, CloudCallbackAdapter config) {
        this.context = context;
        this.config = config;
        this.worker = new Worker(context);
    }

    public void init(String deviceId, int versionCode) {
        this.deviceId = deviceId;
        this.versionCode = versionCode;
    }

    /** The SIM's country code, which the answers may depend on. */
    public void setSimMcc(String mcc) {
        this.simMcc = mcc;
    }

    @Override
    public boolean initialize(boolean force) {
        return true;
    }

    @Override
    public boolean setLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        this.language = language;
        return true;
    }

    private PreInstalledItem answer(String pkgName) {
        PreInstalledItem item = new PreInstalledItem();
        item.pkgName = pkgName;
        item.flags = -1;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            item.flags = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? FLAG_PREINSTALLED : 0;
            CharSequence label = pm.getApplicationLabel(info);
            item.label = label == null ? pkgName : label.toString();
            item.version = pm.getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            item.label = pkgName;
        }
        return item;
    }

    @Override
    public PreInstalledItem querySync(String pkgName, long timeMillis) {
        return TextUtils.isEmpty(pkgName) ? null : answer(pkgName);
    }

    @Override
    public Collection<PreInstalledItem> querySync(Collection<String> pkgNames, long timeMillis) {
        List<PreInstalledItem> out = new ArrayList<PreInstalledItem>();
        if (pkgNames != null) {
            for (String p : pkgNames) {
                if (!TextUtils.isEmpty(p)) {
                    out.add(answer(p));
                }
            }
        }
        return out;
    }

    @Override
    public Collection<PreInstalledItem> querySync(Collection<String> pkgNames, boolean force,
            IKPreInstalledCloudQuery.IPreInstallQueryCallback callback) {
        Collection<PreInstalledItem> out = querySync(pkgNames, 0L);
        if (callback != null && !callback.isCancelled()) {
            callback.onResult(0, out, true);
        }
        return out;
    }

    @Override
    public boolean queryAsync(Collection<String> pkgNames, IKPreInstalledCloudQuery.IPreInstallQueryCallback callback) {
        if (pkgNames == null || pkgNames.isEmpty() || callback == null) {
            return false;
        }
        List<PreInstalledItem> items = new ArrayList<PreInstalledItem>();
        for (String p : pkgNames) {
            if (!TextUtils.isEmpty(p)) {
                PreInstalledItem item = new PreInstalledItem();
                item.pkgName = p;
                item.flags = -1;
                items.add(item);
            }
        }
        int id = worker.query(items, callback, true, false);
        if (id < 0) {
            return false;
        }
        callback.onFinished(id);
        return true;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public String getVersion() {
        return String.valueOf(versionCode);
    }

    @Override
    public int queryUpdateCount(long timeMillis, boolean force) {
        return worker.waitForComplete(timeMillis, force);
    }

    @Override
    public void release() {
        worker.shutdown();
    }

    private class Worker extends CloudQueryLogic<PreInstalledItem, IKPreInstalledCloudQuery.IPreInstallQueryCallback> {
        Worker(Context context) {
            super(context);
        }

        @Override
        protected boolean batchQuery(int queryId, Collection<PreInstalledItem> items,
                IKPreInstalledCloudQuery.IPreInstallQueryCallback cb) {
            for (PreInstalledItem item : items) {
                PreInstalledItem a = answer(item.pkgName);
                item.flags = a.flags;
                item.label = a.label;
                item.version = a.version;
            }
            return true;
        }

        @Override
        protected boolean timedBatchQuery(int queryId, Collection<PreInstalledItem> items,
                IKPreInstalledCloudQuery.IPreInstallQueryCallback cb) {
            return false;
        }

        @Override
        protected boolean needNetQuery(PreInstalledItem item, IKPreInstalledCloudQuery.IPreInstallQueryCallback cb) {
            return false;
        }

        @Override
        protected void onBatchDone(Collection<PreInstalledItem> items, IKPreInstalledCloudQuery.IPreInstallQueryCallback cb,
                boolean complete, int queryId, int localCount, int netCount) {
            if (cb != null && !cb.isCancelled()) {
                cb.onResult(queryId, items, complete);
            }
        }

        @Override
        protected boolean isQueryStopped(IKPreInstalledCloudQuery.IPreInstallQueryCallback cb) {
            return cb != null && cb.isCancelled();
        }
    }
}
