package ks.cm.antivirus.antitheft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts to choose from in the account dialogs, one row each with a radio mark; exactly one
 * row (or none, -1) is selected.
 */
public class ChangeAccountsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> accounts;
    private int selectedPosition = -1;

    public ChangeAccountsAdapter(Context context, List<String> accounts) {
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts != null ? accounts : new ArrayList<String>();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The selected positions; one element, -1 when nothing is selected. */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<Integer>(1);
        positions.add(selectedPosition);
        return positions;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public String getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.intl_antitheft_read_account_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.account_item_name);
            holder.radio = (RadioButton) convertView.findViewById(R.id.account_item_radio);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(accounts.get(position));
        holder.radio.setChecked(position == selectedPosition);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        RadioButton radio;
    }
}
