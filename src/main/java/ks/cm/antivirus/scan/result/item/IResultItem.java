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

    /** False once the card has done its job for this page. */
    boolean isShown();

    View getView(Context context, View convertView);

    /** Frees what the card holds once the list is left. */
    void release();
}
