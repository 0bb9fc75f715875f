package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.Intent;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.RiskyUrlScanActivity;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;

/**
 * Risky websites in the browser history. The URL screen lists and clears them; the item leaves
 * the list once the shared data has no risky URL left.
 */
public class RiskyUrlItem extends BasicResultItem {

    static final int REQUEST_RISKY_URL = 205;

    public RiskyUrlItem() {
        super(ResultCategory.PRIVACY, ItemStatus.DEFAULT, DangerType.RISKY_URL);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.icon_scan_result_financial;
    }

    @Override
    protected String getTitle(Activity activity) {
        return activity.getString(R.string.intl_scan_result_type_risky_url);
    }

    @Override
    public String getLabel() {
        return MobileDubaApplication.getInstance().getString(R.string.intl_scan_result_type_risky_url);
    }

    @Override
    public String getSubtitle() {
        // The category the URL check gave the risky pages, as the scan list names it; else the trace count.
        switch (PageShareData.getInstance().getUrlCategory()) {
        case RISKY_URL_FINANCIAL_ONLY:
            return MobileDubaApplication.getInstance().getString(R.string.intl_url_clean_financial_title);
        case RISKY_URL_MEDICAL_ONLY:
            return MobileDubaApplication.getInstance().getString(R.string.intl_url_clean_health_title);
        case RISKY_URL_XXX_ONLY:
        case RISKY_URL_XXX_AND_FISHING:
            return MobileDubaApplication.getInstance().getString(R.string.intl_url_clean_sex_title);
        default:
            return String.valueOf(PageShareData.getInstance().getUrlRiskTotal());
        }
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_hole_repair;
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        startForResult(new Intent(activity, RiskyUrlScanActivity.class), REQUEST_RISKY_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RISKY_URL && !PageShareData.getInstance().isRiskyUrl()
                && !PageShareData.getInstance().isXxxUrlRisk()) {
            resolved();
        }
    }
}
