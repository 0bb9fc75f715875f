/*
 * Lists the cheat SMS messages held in the shared PageShareData singleton, one row per message.
 * The constructor marks every message blocked, so each checkbox starts checked. getView reads
 * address, body and blocked state straight from the shared list by position, reusing row views
 * through a SmsViewHolder kept in the view tag. A row click goes to SmsCheckClickListener with
 * that row's position.
 */
package ks.cm.antivirus.scan.result;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.sms.InboxSmsMessage;

public class SmsListResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    Handler handler;
    private Context context;
    /**
     * A snapshot of the list size taken at construction; getCount reads the live size instead.
     */
    int smsCount;

    private final int itemLimit = 3;

    public SmsListResultAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        this.handler = handler;
        smsCount = PageShareData.getInstance().getCheatSms().size();
        // Every message is set blocked up front, so all boxes start checked.
        for(int index=0;index<smsCount;index++){
            PageShareData.getInstance().getCheatSms().get(index)
                    .setBlocked(true);
        }
    }

    @Override
    public int getCount() {
        return PageShareData.getInstance().getCheatSms().size();
    }

    @Override
    public Object getItem(int position) {
        // Always null: callers read the messages from PageShareData by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmsViewHolder holder = null;

        // A new row is inflated only when no recycled view is given; a reused row keeps its holder
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.intl_dialog_layout_sms_listview_item, null);
            holder = new SmsViewHolder(this);
            holder.itemView = convertView.findViewById(R.id.itemListView);
            holder.titleText = (TypefacedTextView) convertView
                    .findViewById(R.id.sms_content);
            holder.summaryText = (TypefacedTextView) convertView
                    .findViewById(R.id.sms_number);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.sms_chkb);

            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }
        String formatStr = context.getResources().getString(
                R.string.intl_cheat_sms_num);
        // The sender address is inserted into the intl_cheat_sms_num format string.
        String smsNumber = String.format(formatStr,
                PageShareData.getInstance().getCheatSms().get(position)
                        .getAddress());
        holder.summaryText.setText(smsNumber);
        holder.titleText.setText(PageShareData.getInstance().getCheatSms().get(position)
                .getBody());
        holder.checkBox.setChecked(PageShareData.getInstance().getCheatSms().get(position)
                .isBlocked());
        // A new listener is set on each bind because a recycled row may now show a different
        // position.
        holder.itemView.setOnClickListener(new SmsCheckClickListener(this, position));
        return convertView;
    }

}
