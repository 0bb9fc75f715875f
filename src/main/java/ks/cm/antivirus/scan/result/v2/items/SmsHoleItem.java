package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.VulnerabilityDetailsActivity;

/**
 * The SMS hole of old system versions.
 */
public class SmsHoleItem extends SystemHoleItem {

    public SmsHoleItem() {
        super(ScanSubType.HOLE_SMS, R.string.intl_scan_result_type_hole_sms,
                R.string.intl_scan_result_type_hole_sms_brief);
    }

    @Override
    protected Class<? extends Activity> getDetailActivity() {
        return VulnerabilityDetailsActivity.class;
    }
}
