package ks.cm.antivirus.scan.result.v2.items;

import com.alterel.security_x86.R;

import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.result.v2.DangerType;

/**
 * An installed app the engine found to be malicious.
 */
public class VirusItem extends ApkResultItem {

    public VirusItem(IApkResult result) {
        super(result, DangerType.VIRUS);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_logo_virus;
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_virus_uninstall;
    }

    @Override
    public String getSubtitle() {
        DataInterface.IVirusData data = getApkResult().getVirusData();
        return data == null || data.getVirusName() == null ? "" : data.getVirusName();
    }
}
