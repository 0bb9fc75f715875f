/*
 * Callback for a recommended app's two actions, given its grid position and item.
 */
package com.alterel.ui.app.search;

import com.alterel.search.RecomAppItem;

public interface RecomActionListener {
    public void onRecomPrimary(int position, RecomAppItem data);
    public void onRecomSecondary(int position, RecomAppItem data);
}
