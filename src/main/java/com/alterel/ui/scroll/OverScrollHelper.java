/*
 * Turns off the overscroll glow on a list view, skipping the call below Gingerbread, where
 * setOverScrollMode does not exist.
 */
package com.alterel.ui.scroll;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public class OverScrollHelper {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void disableOverScroll(final AbsListView listView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
