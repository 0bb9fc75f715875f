package ks.cm.antivirus.scan.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.HashMap;

/**
 * The rows of the more-functions list, keyed by position.
 */
class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final HashMap<Integer, MenuItemInfo> items;

    MenuAdapter(Context context, View.OnClickListener clickListener, HashMap<Integer, MenuItemInfo> items) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItemInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.intl_activity_layout_more_function_list_item,
                    parent, false);
        }
        MenuItemInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.more_function_title)).setText(item.title);
        TextView subtitle = (TextView) convertView.findViewById(R.id.more_function_subtitle);
        if (item.subtitle == null) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(item.subtitle);
            subtitle.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
