/*
 * Plain holder for one hot-key cell's icon, name and description views, with no behavior.
 */
package com.alterel.ui.app.search;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class HotKeyViewHolder {
    public AppIconImageView appIcon = null;
    public TextView nameView = null;
    public TextView descView = null;
}
