package ks.cm.antivirus.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.List;

/**
 * The URL category list: one row per category with its count, and the tip row at the end.
 */
class ScanUrlCategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<ResultItem> items;

    ScanUrlCategoryAdapter(Context context, List<ResultItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResultItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ScanItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        ResultItem item = items.get(position);
        return item.itemType == ScanItemType.Result && item.count > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultItem item = items.get(position);
        if (item.itemType == ScanItemType.Tip) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.intl_activity_layout_risky_url_scan_category_item_tip, parent, false);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.intl_activity_layout_risky_url_scan_category_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.risky_url_category_icon)).setImageResource(item.iconRes);
        ((TextView) convertView.findViewById(R.id.risky_url_category_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.risky_url_category_count)).setText(String.valueOf(item.count));
        return convertView;
    }
}
