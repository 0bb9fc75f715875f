/*
 * Hides the given menu view when clicked and plays the menu-out animation loaded from the
 * adapter's activity. A view that is not visible is left alone, so repeated clicks don't replay
 * the animation.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

class CloseMenuClickListener implements View.OnClickListener {
    final ScanListResultAdapter adapter;
    final View view;

    CloseMenuClickListener(final ScanListResultAdapter adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            Animation menu_out = AnimationUtils.loadAnimation(adapter.activity, R.anim.intl_menu_out);
            view.startAnimation(menu_out);
        }
    }
}
