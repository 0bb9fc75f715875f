package ks.cm.antivirus.scan.result;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.defend.browserhistory.HistoryItem;

/**
 * The rows of the trace list: the browser's icon and the visited address.
 */
class UrlTraceAdapter extends BaseAdapter {

    final UrlTraceDetailActivity activity;

    UrlTraceAdapter(UrlTraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.traceItems == null ? 0 : activity.traceItems.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return activity.traceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.intl_url_trace_item, parent, false);
        }
        HistoryItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.url_trace_item_url)).setText(item.url);
        ImageView icon = (ImageView) convertView.findViewById(R.id.url_trace_item_icon);
        String key = item.browser == null ? null : item.browser.name();
        Drawable drawable = key == null ? null : activity.getIcon(key);
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            icon.setImageResource(R.drawable.icon_scan_result_financial);
        }
        return convertView;
    }
}
