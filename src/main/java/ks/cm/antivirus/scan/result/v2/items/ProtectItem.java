package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;

/**
 * A protection that is switched off. The button switches it on; the MIUI auto-start entry opens
 * the system's auto-start settings instead.
 */
public class ProtectItem extends BasicResultItem {

    static final int REQUEST_AUTO_START = 204;

    private final ScanSubType protectId;

    public ProtectItem(ScanSubType protectId) {
        super(ResultCategory.SECURITY, ItemStatus.DEFAULT, DangerType.PROTECTION_OFF);
        this.protectId = protectId;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_item_detail_logo;
    }

    private int getTitleRes() {
        switch (protectId) {
            case PROTECT_MIUI_AUTO_START:
                return R.string.intl_scan_result_type_enable_auto_start_title;
            case PROTECT_URL:
                return R.string.intl_scan_result_type_protect_url;
            case PROTECT_CLOUD:
                return R.string.intl_scan_result_type_protect_cloud;
            default:
                return R.string.intl_scan_result_type_protect_install;
        }
    }

    @Override
    protected String getTitle(Activity activity) {
        return activity.getString(getTitleRes());
    }

    @Override
    public String getLabel() {
        return MobileDubaApplication.getInstance().getString(getTitleRes());
    }

    @Override
    public String getSubtitle() {
        int res;
        switch (protectId) {
            case PROTECT_MIUI_AUTO_START:
                res = R.string.intl_scan_result_type_enable_auto_start_desc;
                break;
            case PROTECT_URL:
                res = R.string.intl_scan_result_type_protect_url_detail;
                break;
            case PROTECT_CLOUD:
                res = R.string.intl_scan_result_type_protect_cloud_detail;
                break;
            default:
                res = R.string.intl_scan_result_type_protect_install_detail;
                break;
        }
        return MobileDubaApplication.getInstance().getString(res);
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_protect_enable;
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        switch (protectId) {
            case PROTECT_MIUI_AUTO_START:
                Intent intent = new Intent("miui.intent.action.OP_AUTO_START");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    startForResult(intent, REQUEST_AUTO_START);
                } catch (ActivityNotFoundException e) {
                    // No MIUI settings screen: the entry stays.
                }
                return;
            case PROTECT_URL:
                GlobalPref.getInstance().setUrlProtect(true);
                break;
            case PROTECT_CLOUD:
                GlobalPref.getInstance().setCloudProtect(true);
                break;
            default:
                GlobalPref.getInstance().setInstallProtect(true);
                break;
        }
        PageShareData.getInstance().removeProtect(protectId);
        resolved();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AUTO_START) {
            PageShareData.getInstance().removeProtect(protectId);
            resolved();
        }
    }
}
