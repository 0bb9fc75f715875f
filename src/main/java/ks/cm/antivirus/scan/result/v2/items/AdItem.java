package ks.cm.antivirus.scan.result.v2.items;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.result.v2.DangerType;

/**
 * An installed app that carries aggressive adware.
 */
public class AdItem extends ApkResultItem {

    public AdItem(IApkResult result) {
        super(result, DangerType.ADWARE);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_logo_ad;
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_virus_uninstall;
    }

    @Override
    public String getSubtitle() {
        return MobileDubaApplication.getInstance().getString(R.string.intl_scan_result_type_adware);
    }
}
