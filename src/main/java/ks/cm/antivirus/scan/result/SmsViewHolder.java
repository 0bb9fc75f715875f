/*
 * Holds references to one SMS row's views (item, title, summary and checkbox) along with the
 * adapter that owns the row.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.CheckBox;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class SmsViewHolder {
    final SmsListResultAdapter adapter;

    SmsViewHolder(SmsListResultAdapter adapter) {
        this.adapter = adapter;
    }

    View itemView;
    TypefacedTextView titleText;
    TypefacedTextView summaryText;
    CheckBox checkBox;
};
