/*
 * Click handler that collapses a menu view: if it is visible it becomes GONE and the menu-out
 * animation from the adapter's activity plays on it; otherwise the click is ignored.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

class HideMenuClickListener implements View.OnClickListener {
  final ScanListResultAdapter adapter;
  final View view;

  HideMenuClickListener(final ScanListResultAdapter adapter, final View view) {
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
