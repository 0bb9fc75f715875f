/*
 * Callback for a result row's two actions, given the row position and its item.
 */
package com.alterel.ui.app.search;

import com.alterel.search.AppSearchItem;

public interface ItemActionListener {
    public void onPrimaryAction(int position, AppSearchItem data);
    public void onSecondaryAction(int position, AppSearchItem data);
}
