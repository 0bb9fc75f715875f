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
 * A line about the browser history: traces found (NORMAL_URL) or nothing risky (SAFE_NO_URL).
 */
public class UrlStatusItem extends ScanResultItem {

    private final DangerType type;

    public UrlStatusItem(ItemStatus status, DangerType type) {
        super(ResultCategory.PRIVACY, status, type);
        this.type = type;
    }

    @Override
    public int getViewType() {
        return ItemViewTypes.TYPE_STATUS;
    }

    @Override
    public int getItemCount() {
        return type == DangerType.NORMAL_URL ? 2 : 0;
    }

    @Override
    public void setIndex(int index) {
    }

    @Override
    public View createView(View view, ScanResult2AdapterCallback callback) {
        if (view == null || view.getId() != R.id.scanresult_v2_header) {
            view = LayoutInflater.from(callback.getActivity()).inflate(R.layout.intl_scanresult_item_layout_safe, null);
        }
        ((TextView) view.findViewById(R.id.scanresult_item_title)).setText(
                type == DangerType.NORMAL_URL ? R.string.intl_scan_result_type_url_trace
                        : R.string.intl_scan_result_type_url_safe);
        callback.onItemShown(this);
        return view;
    }
}
