package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.TowelRootHoleDetailActivity;

/**
 * The kernel hole that root tools use.
 */
public class TowelRootItem extends SystemHoleItem {

    public TowelRootItem() {
        super(ScanSubType.HOLE_TOWEL_ROOT, R.string.intl_scan_result_type_hole_towelroot,
                R.string.intl_scan_result_type_hole_towelroot_brief);
    }

    @Override
    protected Class<? extends Activity> getDetailActivity() {
        return TowelRootHoleDetailActivity.class;
    }
}
