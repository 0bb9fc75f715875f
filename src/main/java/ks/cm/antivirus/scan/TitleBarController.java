/*
 * Runs the scan screen's title bar. It looks up the title views once and runs a ColorGradual whose
 * color updates reach the activity's uiHandler through ColorRefreshCallback. It also maps security
 * levels to a gradient level and a status text. initTitleBar must run before setSecurityLevel or
 * refreshStatus, because both use colorGradual, which is created there. Many lookups are stored on
 * the activity, so the activity and this class share that view state.
 */
package ks.cm.antivirus.scan;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.ColorGradual;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.view.ScanScreenView;

class TitleBarController {

    final ScanMainActivity activity;
    /**
     * Guards the one-time view lookup and ColorGradual start in initTitleBar.
     */
    private boolean initialized;
    protected ImageView logoView;
    protected ImageButton backButton;
    protected ImageButton rightButton;
    protected View titleLayout;
    protected TypefacedTextView titleLabel;
    protected ColorGradual colorGradual;

    TitleBarController(final ScanMainActivity mainActivity) {
        activity = mainActivity;

    }

    private void initColorGradual() {
        colorGradual = new ColorGradual(activity);
        colorGradual.setRefreshColorCallBack(new ColorRefreshCallback(this));
        colorGradual.start();
    }

    /**
     * Level 3 or 4 gives gradient 1 with the safe text and resets enterFrom to 0; level 1 gives
     * gradient 2 with the risky text; any other value gives gradient 3 with the danger text. The
     * last two also mark pageShareData as not safe. Unlike refreshStatus, this uses changeLevel
     * and shows the safe text for level 4.
     */
    final void setSecurityLevel(final int level) {
        if (level == 3 || level == 4) {
            activity.enterFrom = 0;
            colorGradual.changeLevel(1);
            activity.pageHolder.statusText.setText(R.string.intl_phone_security_safe);
        } else if (level == 1) {
            activity.pageShareData.safe = false;
            colorGradual.changeLevel(2);
            activity.pageHolder.statusText.setText(R.string.intl_phone_security_risky);
        } else {
            activity.pageShareData.safe = false;
            colorGradual.changeLevel(3);
            activity.pageHolder.statusText.setText(R.string.intl_phone_security_danger);
        }
    }

    /**
     * Bumps the stored banner count on each call while it is at most 5, then picks the logo from
     * the count and the screen width. Example: a stored 4 becomes 5, centers bannerText and shows
     * a non-banner logo. A stored 5 becomes 6 and still centers bannerText, but the logo check
     * then sees 6 and picks a banner logo. From 6 on, the count is no longer written.
     */
    private void initLogoIcon() {

        activity.bannerCount = GlobalPref.getInstance().getBannerShowCount();
        if (activity.bannerCount <= 5) {
            activity.bannerCount++;
            GlobalPref.getInstance().setBannerShowCount(activity.bannerCount);

            // 文字居中
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The top margin is 14% of the screen height, e.g. 1920 px gives 268 after truncation.
            params.setMargins(0, (int) (ScreenUtils.getScreenHeight(activity) * 0.14f), 0, 0);
            activity.bannerText.setLayoutParams(params);

        }

        int screenWidth = ScreenUtils.getScreenWidth((Context) activity);

        DebugLog.log(ScanMainActivity.TAG,
                "【initLogoIcon】mShowBannerCnt:" + activity.bannerCount);
        DebugLog.log(ScanMainActivity.TAG, "【initLogoIcon】屏幕宽度：" + screenWidth);
        if (activity.bannerCount <= 5) {
            // Widths of 480 or less get the smaller drawables.
            if (screenWidth <= 480) {
                logoView.setImageResource(R.drawable.intl_main_logo_icon2);
            } else {
                logoView.setImageResource(R.drawable.intl_main_title_logo);
            }
        } else {
            if (screenWidth <= 480) {
                logoView.setImageResource(R.drawable.intl_main_logo_icon);
                logoView.setPadding(0, 0, 0, 5);
            } else {
                logoView.setImageResource(R.drawable.intl_main_title_logo_with_banner);
            }
        }

    }

    /**
     * Lookups and the ColorGradual start happen only on the first call, but initLogoIcon runs on
     * every call, so each call may bump the banner count. bannerText is assigned in the first
     * block, which must come before initLogoIcon because that method sets its layout.
     */
    public void initTitleBar() {
        if (!initialized) {
            initialized = true;
            initColorGradual();
            logoView = (ImageView) activity.findViewById(R.id.main_title_iv_logo);
            activity.menuRedIcon = (ImageView) activity.findViewById(R.id.main_title_btn_point);
            activity.titleButtonLayout = (RelativeLayout) activity
                    .findViewById(R.id.main_title_gift_layout);
            activity.titleButtonLayout.setVisibility(View.GONE);
            activity.titleRightButton = (ImageButton) activity
                    .findViewById(R.id.main_title_gift_btn);
            activity.titleRightButton.setOnClickListener(activity);
            activity.updateRedIcon = (ImageView) activity.findViewById(R.id.main_title_gift_point);

            activity.appLockLayout = (RelativeLayout) activity
                    .findViewById(R.id.main_title_applock_layout);
            activity.menuPointIcon = (ImageView) activity
                    .findViewById(R.id.main_title_applock_point);
            activity.findViewById(R.id.main_title_applock_btn).setOnClickListener(activity);

            activity.pushHintView = (ImageView) activity.findViewById(R.id.tv_push_notification);
            activity.pushHintView.setOnClickListener(activity);
            activity.bannerText = (TextView) activity.findViewById(R.id.tv_banner);

            backButton = (ImageButton) activity.findViewById(R.id.main_title_btn_back);
            rightButton = (ImageButton) activity.findViewById(R.id.main_title_btn_right);

            activity.scanScreenView = (ScanScreenView) activity.findViewById(R.id.layout_parent);
            activity.scanScreenView
                    .init(0.0F, activity.titleHeight);

            rightButton.setOnClickListener(activity);
            titleLayout = activity.findViewById(R.id.layout_title);
            titleLabel = (TypefacedTextView) activity.findViewById(R.id.main_title_label);
        }
        initLogoIcon();
    }

    /**
     * Statuses 1, 2 and 3 all hide menuRedIcon; any other status leaves it unchanged.
     */
    protected void updateIcon(final int oldStatus,
                                               final int newStatus) {
        switch (newStatus) {
            case 3:
            case 1:
                activity.menuRedIcon.setVisibility(View.GONE);
                break;
            case 2:
                activity.menuRedIcon.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Refreshes the menu, update and app-lock entries in that order.
     */
    protected void refreshAll(final int a, final int b) {
        activity.refreshMenuIcon();
        activity.refreshUpdateEntry();
        activity.refreshAppLockEntry();
    }

    /**
     * Sets the gradient, status text and banner from the current status. When the anti-theft flag
     * is on and the risky result page is missing or not started, it shows gradient 2 and banner 1
     * and returns without reading the status.
     */
    protected void refreshStatus() {
        if (activity.isAntiTheftFlag()) {
            if (null == activity.scanPageResultRisky ||
                    !activity.scanPageResultRisky.started) {
                colorGradual.setLevel(2);
                activity.updateBanner(1);
                return;
            }
        }
        // The status is computed once and passed to the activity's apply, refresh and banner calls
        // before the color and text are chosen.
        final int securityLvl = activity.pageShareData.updateStatus();
        activity.applySecurityLevel(securityLvl);
        activity.refreshSecurityViews(securityLvl);
        activity.updateBanner(securityLvl);
        if (securityLvl == 3) {
            colorGradual.setLevel(1);
            activity.pageHolder.statusText.setText(R.string.intl_phone_security_safe);
        } else if (securityLvl == 1) {
            // 存在风险
            colorGradual.setLevel(2);
            // Once the risky result page has started, the issue count is appended, e.g. the risky
            // text followed by " (2)" for two issues.
            if (activity.scanPageResultRisky.started) {
                activity.pageHolder.statusText.setText(activity
                        .getString(R.string.intl_phone_security_risky) +
                        " (" + activity.pageShareData.getIssueCount() + ")");
            } else {
                activity.pageHolder.statusText.setText(R.string.intl_phone_security_risky);
            }
        } else if (securityLvl == 4) {
            // 需要优化
            colorGradual.setLevel(1);
            activity.pageHolder.statusText.setText(R.string.intl_phone_security_optimize);
        } else {
            // Any status other than 1, 3 or 4 is shown as danger with gradient 3.
            colorGradual.setLevel(3);
            if (activity.scanPageResultRisky.started) {
                activity.pageHolder.statusText.setText(activity
                        .getString(R.string.intl_phone_security_danger) +
                        " (" + activity.pageShareData.getIssueCount() + ")");
            } else {
                activity.pageHolder.statusText.setText(R.string.intl_phone_security_danger);
            }
        }
    }
}
