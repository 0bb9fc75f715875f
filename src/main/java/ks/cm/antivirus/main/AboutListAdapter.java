package ks.cm.antivirus.main;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * The rows under the about screen's top area: the privacy policy and the licence agreement. A row
 * carries the id of the matching menu item, so the screen's click listener treats both alike.
 */
class AboutListAdapter extends BaseAdapter {
    private static final int[] ITEM_IDS = {
            R.id.menu_item_privacy_policy, R.id.menu_item_end_user_license_agreement
    };
    private static final int[] ITEM_TEXTS = {
            R.string.intl_menu_privacy_policy, R.string.intl_menu_end_user_license_agreement
    };

    private final Context context;
    private final View.OnClickListener listener;

    AboutListAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ITEM_IDS.length;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(ITEM_TEXTS[position]);
    }

    @Override
    public long getItemId(int position) {
        return ITEM_IDS[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(0xFFFFFFFF);
        row.setText(ITEM_TEXTS[position]);
        row.setId(ITEM_IDS[position]);
        row.setOnClickListener(listener);
        return row;
    }
}
