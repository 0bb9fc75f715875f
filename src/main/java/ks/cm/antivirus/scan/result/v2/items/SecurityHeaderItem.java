package ks.cm.antivirus.scan.result.v2.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;
import ks.cm.antivirus.scan.result.v2.ScanResultItem;
import ks.cm.antivirus.scan.result.v2.view.ItemViewTypes;

/**
 * The header of a group of results. It is not counted and has no action.
 */
public class SecurityHeaderItem extends ScanResultItem {

    public SecurityHeaderItem(ResultCategory category) {
        super(category, ItemStatus.SAFE, DangerType.SECURITY_HEADER);
    }

    @Override
    public int getViewType() {
        return ItemViewTypes.TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void setIndex(int index) {
    }

    private int getTitleRes() {
        switch (getCategory()) {
            case PRIVACY:
                return R.string.scanning_page_v2_category_privacy;
            case GARBAGE:
                return R.string.scanning_page_v2_category_junk;
            default:
                return R.string.scanning_page_v2_category_virus;
        }
    }

    @Override
    public View createView(View view, ScanResult2AdapterCallback callback) {
        if (view == null || view.getId() != R.id.scanresult_v2_header) {
            view = LayoutInflater.from(callback.getActivity()).inflate(R.layout.intl_scanresult_item_layout_safe, null);
        }
        ((TextView) view.findViewById(R.id.scanresult_item_title)).setText(getTitleRes());
        return view;
    }
}
