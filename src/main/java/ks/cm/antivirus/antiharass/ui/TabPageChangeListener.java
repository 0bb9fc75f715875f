package ks.cm.antivirus.antiharass.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.logic.AsyncLoadData;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AntiharassActivity activity;

    TabPageChangeListener(AntiharassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Index 0 is the block log tab and 1 the black number tab. currentTab is set before the check
     * below reads it, and each switch starts a new AsyncLoadData.
     */
    @Override
    public void onPageSelected(int index) {
        if (index == 0) {
            this.activity.moveIndicatorTo(this.activity.leftTab);
            this.activity.middleTitleButton.setVisibility(View.GONE);
            this.activity.leftTab.setTextColor(this.activity.getResources().getColor(R.color.intl_backgroud_color_safe));
            this.activity.rightTab.setTextColor(this.activity.getResources().getColor(R.color.black));
            this.activity.currentTab = 0;
            new AsyncLoadData(this.activity, this.activity.dataCallBack).execute(3);
        } else if (index == 1) {
            this.activity.moveIndicatorTo(this.activity.rightTab);
            this.activity.middleTitleButton.setVisibility(View.VISIBLE);
            this.activity.leftTab.setTextColor(this.activity.getResources().getColor(R.color.black));
            this.activity.rightTab.setTextColor(this.activity.getResources().getColor(R.color.intl_backgroud_color_safe));
            this.activity.currentTab = 1;
            new AsyncLoadData(this.activity, this.activity.dataCallBack).execute(2);
        }

        // If the edit top bar is still showing, edit mode is left for the other tab, the one just
        // swiped away from, since currentTab already holds the new index.
        if (this.activity.topBarLayout.getVisibility() == View.VISIBLE) {
            if (this.activity.currentTab == 0) {
                this.activity.exitBlackPhoneEditMode();
            } else if (this.activity.currentTab == 1) {
                this.activity.exitBlockLogEditMode();
            }
        }
    }
}
