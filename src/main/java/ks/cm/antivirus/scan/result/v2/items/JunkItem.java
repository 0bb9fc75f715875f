package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;

import com.alterel.security_x86.R;

import ks.cm.antivirus.junk.ui.JunkScanResultDialogV2Helper;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.ScanItemHolder;
import ks.cm.antivirus.scan.result.ScanListResultAdapter$ICleanJunkFinish;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;

/**
 * Junk files found by the scan. The junk dialog cleans them; the item leaves the list when the
 * cleaning is done.
 */
public class JunkItem extends BasicResultItem implements ScanListResultAdapter$ICleanJunkFinish {

    public JunkItem() {
        super(ResultCategory.GARBAGE, ItemStatus.DEFAULT, DangerType.JUNK);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_item_circle_scan_report_bg;
    }

    @Override
    protected String getTitle(Activity activity) {
        return activity.getString(R.string.intl_scan_result_type_junk);
    }

    @Override
    public String getLabel() {
        return MobileDubaApplication.getInstance().getString(R.string.intl_scan_result_type_junk);
    }

    @Override
    public String getSubtitle() {
        return android.text.format.Formatter.formatFileSize(MobileDubaApplication.getInstance(),
                PageShareData.getInstance().getJunkSize());
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_virus_delete;
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        new JunkScanResultDialogV2Helper(activity, this).show();
    }

    @Override
    public void onFinish() {
        PageShareData.getInstance().clearJunk();
        resolved();
    }

    @Override
    public void onFinishWithItem(ScanItemHolder itemHolder) {
        onFinish();
    }
}
