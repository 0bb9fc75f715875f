package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.view.View;

/**
 * One card of a result list. getType is the row type (a ResultItemType ordinal).
 */
public interface IResultItem {
    int getType();

    int getItemId();

    boolean shouldShow();

    View getView(Context context, View convertView);

    /** Frees what the card holds once the list is left. */
    void release();
}
