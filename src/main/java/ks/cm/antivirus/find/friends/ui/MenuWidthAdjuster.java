/*
 * Pre-draw listener that, once, widens each row of the popup menu to the measured width of the
 * menu layout. The focusable flag guards this pass and is cleared after it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

class MenuWidthAdjuster implements ViewTreeObserver.OnPreDrawListener {
    final MenuDeleteFriend menu;

    MenuWidthAdjuster(MenuDeleteFriend menuDeleteFriend) {
        this.menu = menuDeleteFriend;
    }

    @Override
    public boolean onPreDraw() {
        if (this.menu.focusable) {
            // Stretch every menu row to the measured width of the menu
            ViewGroup viewGroup = (ViewGroup) this.menu.popupWindow.getContentView().findViewById(R.id.menu_main_layout);
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewGroup.getChildAt(i).getLayoutParams().width = viewGroup.getMeasuredWidth();
            }
            // Cleared so that later pre-draw calls skip the loop.
            this.menu.focusable = false;
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
