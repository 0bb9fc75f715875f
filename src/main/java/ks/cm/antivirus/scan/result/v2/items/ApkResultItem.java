package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;

/**
 * A result about one installed app. The fix is to uninstall it; the item leaves the list once the
 * package is gone. Ignoring it trusts the app.
 */
public abstract class ApkResultItem extends BasicResultItem {

    static final int REQUEST_UNINSTALL = 201;

    protected ApkResultItem(IApkResult result, DangerType type) {
        super(ResultCategory.SECURITY, ItemStatus.DEFAULT, type);
        setApkResult(result);
    }

    @Override
    protected String getTitle(Activity activity) {
        String label = getLabel();
        return label == null || label.length() == 0 ? getApkResult().getPackageName() : label;
    }

    @Override
    public String getReportTag() {
        return getApkResult().getPackageName();
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getApkResult().getPackageName()));
        startForResult(intent, REQUEST_UNINSTALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_UNINSTALL || callback == null) {
            return;
        }
        if (!isInstalled(callback.getActivity(), getApkResult().getPackageName())) {
            onUninstalled();
            resolved();
        }
    }

    @Override
    protected boolean canIgnore() {
        return true;
    }

    /** Trusts the app through the engine, as the install notice does, and drops it from the scan data. */
    @Override
    protected void onIgnored() {
        PageShareData.getInstance().trustApp(getApkResult().getPackageName());
        onUninstalled();
    }

    /** Drops the result from the shared scan data. */
    protected void onUninstalled() {
        PageShareData.getInstance().removeResult(getApkResult());
    }

    static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
