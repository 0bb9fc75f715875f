/*
 * Switches AntiharassActivity between its normal title bar and its selection top bar. Mode 0 shows
 * the top bar, sets dataLoaded and sets the select-all icon. Mode 1 restores the title, resets the
 * count text to "0" and clears dataLoaded, and other modes change nothing.
 */
package ks.cm.antivirus.antiharass.ui;

import android.view.View;

import com.alterel.security_x86.R;

class ViewStateCallBack implements AntiharassActivity.IViewShowCallBack {
    final AntiharassActivity activity;

    ViewStateCallBack(AntiharassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewModeChange(int mode) {
        if (mode == 0) {
            this.activity.titleLayout.setVisibility(View.GONE);
            this.activity.topBarLayout.setVisibility(View.VISIBLE);
            this.activity.dataLoaded = true;
            // Only the left drawable is set; 0 for the other three means none.
            this.activity.selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
        } else if (mode == 1) {
            this.activity.titleLayout.setVisibility(View.VISIBLE);
            this.activity.topBarLayout.setVisibility(View.GONE);
            // The count is reset here to the string "0", not through SelectCountHandler.
            this.activity.topBarText.setText(String.format(this.activity.getResources().getString(R.string.intl_antiharass_selected_count), "0"));
            this.activity.dataLoaded = false;
        }
    }
}
