package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.Intent;

import com.alterel.security_x86.R;

import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;

/**
 * A hole of the system. Its detail screen offers the repair and answers with the extra
 * "hole_repair"; a repaired hole leaves the shared data and the list.
 */
abstract class SystemHoleItem extends BasicResultItem {

    static final int REQUEST_HOLE = 203;

    private final ScanSubType holeId;
    private final int titleRes;
    private final int briefRes;

    SystemHoleItem(ScanSubType holeId, int titleRes, int briefRes) {
        super(ResultCategory.SECURITY, ItemStatus.DEFAULT, DangerType.SYSTEM_HOLE);
        this.holeId = holeId;
        this.titleRes = titleRes;
        this.briefRes = briefRes;
    }

    /** The screen that explains and repairs the hole. */
    protected abstract Class<? extends Activity> getDetailActivity();

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_item_detail_logo;
    }

    @Override
    protected String getTitle(Activity activity) {
        return activity.getString(titleRes);
    }

    @Override
    public String getLabel() {
        return MobileDubaApplication.getInstance().getString(titleRes);
    }

    @Override
    public String getSubtitle() {
        return MobileDubaApplication.getInstance().getString(briefRes);
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_hole_repair;
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        startForResult(new Intent(activity, getDetailActivity()), REQUEST_HOLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_HOLE && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("hole_repair", false)) {
            new ProtectionChecker().applyAction((byte) holeId.code);
            PageShareData.getInstance().removeHole(holeId);
            resolved();
        }
    }
}
