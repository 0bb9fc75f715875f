package ks.cm.antivirus.applock.theme.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockReport;

/**
 * Title bar of the theme list screen: back closes it, refresh spins the refresh button until the
 * list is refreshed (at most 10 s), the promotion button opens the promotion page.
 */
class ThemeTitleClickListener implements View.OnClickListener {
    final ThemeListActivity activity;

    ThemeTitleClickListener(ThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                activity.finish();
                break;
            case R.id.custom_title_btn_refresh: {
                AppLockReport.reportThemeAction(3, 1);
                Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_load_animation);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                activity.refreshButton.startAnimation(rotateAnimation);
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshButton.clearAnimation();
                    }
                }, 10 * 1000);
                LockServiceClient.refreshLockState();
                break;
            }
            case R.id.custom_title_btn_activity:
                PromoteThemeInstanceActivity.launchInstance(activity, "https://promo.example/diwali/?cmsInstalled=1");
                break;
            default:
                break;
        }
    }
}
