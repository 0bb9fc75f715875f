/*
 * Closes the owner's popup menu from key events. A menu key press is always consumed and dismisses
 * the menu if it is showing. A back key release is consumed and dismisses the menu only while the
 * menu is showing.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 将会监听在Activity上触发的Menu键，用来关闭popupmenu
 *
 */
class MenuKeyDismissListener implements View.OnKeyListener {
    final CheckPatternActivity owner;
    private long lastMenuPressTime;

    MenuKeyDismissListener(CheckPatternActivity owner) {
        this.owner = owner;
        this.lastMenuPressTime = 0;
    }

       @Override
       public boolean onKey(View v, int keyCode, KeyEvent event) {
           boolean ret = false;
           final long currentTimeMillis = System.currentTimeMillis();
           if (KeyEvent.KEYCODE_MENU == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
               // Zero means no earlier press; later presses within 200 ms do not dismiss, but
               // still update the time, e.g. presses at 1000 and 1150 ms give a gap of 150 and no
               // dismiss.
               if ((0 == this.lastMenuPressTime || currentTimeMillis - this.lastMenuPressTime > 200)
                       && owner.menuPopup.isShowing()) {
                   owner.menuPopup.dismiss();
               }
               this.lastMenuPressTime = currentTimeMillis;
               ret = true;
           } else if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()
                   && owner.menuPopup.isShowing()) {
               owner.menuPopup.dismiss();
               ret = true;
           }
           return ret;
       }

}
