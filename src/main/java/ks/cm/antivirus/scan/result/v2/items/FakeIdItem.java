package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.FakeIdHoleDetailActivity;
import ks.cm.antivirus.scan.ScanSubType;

/**
 * The Fake ID signature hole.
 */
public class FakeIdItem extends SystemHoleItem {

    public FakeIdItem() {
        super(ScanSubType.HOLE_FAKE_ID, R.string.intl_scan_result_type_hole_fakeid_text,
                R.string.intl_scan_result_type_hole_fakeid_brief);
    }

    @Override
    protected Class<? extends Activity> getDetailActivity() {
        return FakeIdHoleDetailActivity.class;
    }
}
