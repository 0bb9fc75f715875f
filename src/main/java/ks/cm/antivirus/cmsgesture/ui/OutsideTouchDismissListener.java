/*
 * Closes the owner's popup menu if it exists and is showing, and returns true so every touch on
 * the bound view is consumed whether or not a menu was open.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸其他区域关闭菜单
 *
 */
class OutsideTouchDismissListener implements View.OnTouchListener {
    final CheckPatternActivity owner;

    OutsideTouchDismissListener(CheckPatternActivity owner) {
        this.owner = owner;
    }

       @Override
       public boolean onTouch(View v, MotionEvent event) {
           if (null != owner.menuPopup && owner.menuPopup.isShowing()) {
               owner.menuPopup.dismiss();
           }
           return true;
       }

}
