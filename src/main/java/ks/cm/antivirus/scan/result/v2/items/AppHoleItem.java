package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;
import ks.cm.antivirus.utils.PackageUtils;

/**
 * An installed app with a known hole that a newer version fixes. The fix is to update it from the
 * store; the item leaves the list once the installed version has changed.
 */
public class AppHoleItem extends ApkResultItem {

    static final int REQUEST_UPDATE = 202;

    private final int versionCode;

    public AppHoleItem(IApkResult result, int versionCode) {
        super(result, DangerType.APP_HOLE);
        this.versionCode = versionCode;
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_logo_troj;
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_appleak_update;
    }

    @Override
    public String getSubtitle() {
        return MobileDubaApplication.getInstance().getString(R.string.intl_scan_result_item_app_update_inapp);
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getApkResult().getPackageName()));
        startForResult(intent, REQUEST_UPDATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_UPDATE || callback == null) {
            return;
        }
        String pkg = getApkResult().getPackageName();
        if (PackageUtils.getPackageVersionCode(callback.getActivity(), pkg) != versionCode) {
            PageShareData.getInstance().removeHoleResult(getApkResult());
            resolved();
        }
    }

    /** Drops the result from the hole list of the shared scan data. */
    @Override
    protected void onUninstalled() {
        PageShareData.getInstance().removeHoleResult(getApkResult());
    }
}
