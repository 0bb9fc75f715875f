/*
 * Answers per-app queries and user actions against results held by CacheManager. It changes the
 * cached ApkResultImpl in place and, when the remote data service is up, mirrors the change
 * through its binder. Every lookup first needs a non-empty key and a cached entry; otherwise null
 * is returned and nothing changes. The adware and privacy sub-objects are created on demand before
 * being written. A RemoteException from the binder makes most methods return null, even though
 * local changes made before the call stay. The four flag methods instead persist flagBits through
 * the ScanDbManager write queue.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.neweng.db.ScanDbManager;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

public class BlockController implements IBlockCtrl {
    /**
     * Single shared instance built on the first getInstance call; later calls ignore their context
     * argument.
     */
    private static BlockController instance;
    /**
     * Source of every result this class reads or changes; the object getCached returns is the one
     * held in the cache, so edits here are seen by every other holder.
     */
    private ICacheManagment cacheManager;
    private RemoteDataCaller remoteData;
    private ScanDbManager localStore;

    public static BlockController getInstance(final Context context) {
        if (instance == null) {
            instance = new BlockController(context);
        }
        return instance;
    }

    private BlockController(final Context context) {
        cacheManager = CacheManager.getInstance(context);
        remoteData = RemoteDataCaller.getInstance();
        localStore = ScanDbManager.getInstance(context);
    }

    /**
     * Asks the remote binder to run checkFileHash on the key and the entry's appId, then marks the
     * adware data as clicked. When the service is unavailable, the entry comes back unchanged
     * apart from a freshly created adware object.
     */
    @Override
    public IApkResult getByPackage(final String key) {
        ApkResultImpl apkResult;
        if (!TextUtils.isEmpty(key)
                && (apkResult = this.cacheManager.getCached(key)) != null) {
            if (apkResult.adwareData == null) {
                apkResult.adwareData = new DataImpl.AdwareDataImpl();
            }
            if (this.remoteData.isServiceAvailable()) {
                try {
                    this.remoteData.getRemoteDataBinder().checkFileHash(key, apkResult.appId);
                    // Set only after the remote call returns, so a RemoteException leaves
                    // adClicked as it was and yields null.
                    apkResult.adwareData.adClicked = true;
                    return apkResult;
                } catch (RemoteException ex) {
                    return null;
                }
            }
            return apkResult;
        }
        return null;
    }

    /**
     * Follows the same pattern as getByPackage but calls isFileIgnored and clears adClicked
     * instead of setting it. The null rules for an empty path, a cache miss and a RemoteException
     * are the same.
     */
    @Override
    public IApkResult getByPath(final String path) {
        ApkResultImpl cached;
        if (!TextUtils.isEmpty(path)
                && (cached = this.cacheManager.getCached(path)) != null) {
            if (cached.adwareData == null) {
                cached.adwareData = new DataImpl.AdwareDataImpl();
            }
            if (this.remoteData.isServiceAvailable()) {
                try {
                    this.remoteData.getRemoteDataBinder().isFileIgnored(path, cached.appId);
                    cached.adwareData.adClicked = false;
                    return cached;
                } catch (RemoteException ex) {
                    return null;
                }
            }
            return cached;
        }
        return null;
    }

    /**
     * Sets each listed clause's privacy flag to 1 on the cached entry, then passes the rule's
     * permission tags to hasVirusRecord when the service is available. Null or empty clauseIds, an
     * empty name or a cache miss return null before anything changes.
     */
    @Override
    public IApkResult getByPackageAndIds(final String packageName, final int clauseIds[]) {
        ApkResultImpl clicked;
        if (TextUtils.isEmpty(packageName) || clauseIds == null || clauseIds.length == 0
                || (clicked = this.cacheManager.getCached(packageName)) == null) {
            return null;
        }
        // The new privacy data takes the package name and appId so the rule sent remotely
        // identifies the app.
        if (clicked.privacyData == null) {
            final DataImpl.PriDataImpl pri = new DataImpl.PriDataImpl();
            pri.rule.packageName = clicked.packageName;
            pri.rule.appName = clicked.appId;
            clicked.privacyData = pri;
        }
        for (int clauseId : clauseIds) {
            setPrivacyFlag(clicked, clauseId, true);
        }

        if (this.remoteData.isServiceAvailable()) {
            try {
                this.remoteData.getRemoteDataBinder().hasVirusRecord(packageName, clicked.appId,
                        clicked.privacyData.getRule().getPermissionTags());
                return clicked;
            } catch (RemoteException ex) {
                return null;
            }

        } else {
            return clicked;
        }
    }

    /**
     * Clears the listed clause flags to 0 and reports the tags like getByPackageAndIds, but only
     * when privacy data already exists. If it was missing, it is created with no flags touched and
     * the method returns null.
     */
    @Override
    public IApkResult getByPathAndIds(final String path, final int clauseIds[]) {
        final ApkResultImpl apkResultImpl;
        if (TextUtils.isEmpty(path) || clauseIds == null || clauseIds.length == 0
                || (apkResultImpl = this.cacheManager.getCached(path)) == null) {
            return null;
        }
        if (apkResultImpl.privacyData == null) {
            final DataImpl.PriDataImpl priDataImpl = new DataImpl.PriDataImpl();
            priDataImpl.rule.packageName = apkResultImpl.packageName;
            priDataImpl.rule.appName = apkResultImpl.appId;
            apkResultImpl.privacyData = priDataImpl;
        } else {
            for (final int flg : clauseIds) {
                setPrivacyFlag(apkResultImpl, flg, false);
            }
            if (this.remoteData.isServiceAvailable()) {
                try {
                    this.remoteData.getRemoteDataBinder().hasVirusRecord(path, apkResultImpl.appId,
                            apkResultImpl.privacyData.getRule().getPermissionTags());
                    return apkResultImpl;
                } catch (RemoteException ex) {
                    return null;
                }

            } else {
                return apkResultImpl;
            }
        }
        return null;
    }

    /**
     * Sets bit 0 of flagBits, queues the record for storage and logs user action 16 with value 1;
     * for example, flagBits 2 becomes 3. A null path counts as a cache miss because getCached
     * rejects empty names.
     */
    @Override
    public IApkResult getByDigest(final String path) {
        ApkResultImpl clicked;
        if ((clicked = this.cacheManager.getCached(path)) == null) {
            return null;
        }
        clicked.flagBits |= 1L;
        this.localStore.enqueueWrite(clicked.toResultBean());
        GlobalPref.getInstance().recordUserAction(path, 16, 1);
        return clicked;
    }

    @Override
    public IApkResult getByLabel(final String path) {
        ApkResultImpl clicked;
        if ((clicked = this.cacheManager.getCached(path)) == null) {
            return null;
        }
        // -2L has every bit but bit 0 set, so this clears only bit 0; for example, 3 becomes 2.
        // Value 2 in the logged action pairs this with getByDigest.
        clicked.flagBits &= -2L;
        this.localStore.enqueueWrite(clicked.toResultBean());
        GlobalPref.getInstance().recordUserAction(path, 16, 2);
        return clicked;
    }

    @Override
    public IApkResult getByUrl(final String packagePath) {
        ApkResultImpl clicked;
        if ((clicked = this.cacheManager.getCached(packagePath)) == null) {
            return null;
        }
        // Sets bit 1, so 1 becomes 3; unlike the bit-0 pair, no user action is recorded.
        clicked.flagBits |= 2L;
        this.localStore.enqueueWrite(clicked.toResultBean());
        return clicked;
    }

    @Override
    public IApkResult getByCloudId(final String packagePath) {
        ApkResultImpl clicked;
        if ((clicked = this.cacheManager.getCached(packagePath)) == null) {
            return null;
        }
        // -3L clears only bit 1, undoing getByUrl; for example, 3 becomes 1.
        clicked.flagBits &= -3L;
        this.localStore.enqueueWrite(clicked.toResultBean());
        return clicked;
    }

    /**
     * Maps a single-bit clause id to one rule field, writing 1 when enable is true and 0
     * otherwise. Ids not listed fall to default and are ignored, so a combined mask such as 17
     * changes nothing. Callers must create privacyData first.
     */
    private void setPrivacyFlag(final ApkResultImpl clicked, final int flg, boolean enable) {
        int v;
        if (enable) {
            v = 1;
        } else {
            v = 0;
        }
        switch (flg) {
            case 1:
                clicked.privacyData.rule.locationFlag = v;
                break;
            case 16:
                clicked.privacyData.rule.contactFlag = v;
                break;
            case 256:
                clicked.privacyData.rule.callHistoryFlag = v;
                break;
            case 4096:
                clicked.privacyData.rule.smsFlag = v;
                break;
            case 65536:
                clicked.privacyData.rule.identityFlag = v;
                break;
            case 2097152:
                clicked.privacyData.rule.callPhoneFlag = v;
                break;
            case 4194304:
                clicked.privacyData.rule.sendSmsFlag = v;
                break;
            case 16777216:
                clicked.privacyData.rule.phoneNumberFlag = v;
                break;
            case 33554432:
                clicked.privacyData.rule.net2g3gFlag = v;
                break;
            case 67108864:
                clicked.privacyData.rule.netWifiFlag = v;
                break;
            default:
                break;
        }
    }

    /**
     * Marks a non-null result as ad-clicked, then reports it through checkFileHash and records
     * action 8, but only while the service is available. It then copies the privacy result's risk
     * types into the rule flags and reports them via hasVirusRecord, recording action 4.
     */
    @Override
    public void addResult(ApkResultImpl clicked) {
        if (clicked == null) {
            return;
        }
        if (clicked.adwareData == null) {
            clicked.adwareData = new DataImpl.AdwareDataImpl();
        }
        // Set before the availability check, so the local flag changes even when nothing is
        // reported.
        clicked.adwareData.adClicked = true;
        if (this.remoteData.isServiceAvailable()) {
            try {
                this.remoteData.getRemoteDataBinder().checkFileHash(clicked.packageName, clicked.appId);
                GlobalPref.getInstance().recordUserAction(clicked.packageName, 8, 2);
            } catch (RemoteException ex) {
                // A failed first report skips the whole privacy step.
                return;
            }
            if (clicked.getPrivacyResult() == null) {
                return;
            }
            final int[] clauses = clicked.getPrivacyResult().getRiskTypes();
            // With no risk types there is nothing more to report, so only the adware step has run.
            if (clauses == null || clauses.length <= 0) {
                return;
            }
            if (clicked.privacyData == null) {
                final DataImpl.PriDataImpl priDataImpl = new DataImpl.PriDataImpl();
                priDataImpl.rule.packageName = clicked.packageName;
                priDataImpl.rule.appName = clicked.appId;
                clicked.privacyData = priDataImpl;
            }

            for (int flg : clauses) {
                setPrivacyFlag(clicked, flg, true);
            }
            // A failure of this second report is swallowed; the flags set above stay on the cached
            // entry.
            try {
                this.remoteData.getRemoteDataBinder().hasVirusRecord(clicked.packageName, clicked.appId,
                        clicked.privacyData.getRule().getPermissionTags());
                GlobalPref.getInstance().recordUserAction(clicked.packageName, 4, 2);
            } catch (RemoteException ex2) {
            }
        }
    }
}
