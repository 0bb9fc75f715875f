/*
 * Builds the scan-result card that promotes locking recommended apps, showing a one-app or
 * multi-app layout from AppLockUtil's recommended list. Construction reports the card as shown.
 * getView binds text and icons and attaches two listeners; their taps report code 1 or 2 through
 * reportClick and then call openAppLockList. The card stays shown only while app lock is not
 * enabled. openAppLockList casts the constructor's context to an Activity, so the item must be
 * built with an Activity context.
 */
package ks.cm.antivirus.scan.result.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.settings.LanguageCountry;
import com.drarivik.common.kinfoc.InfocCommonUtils;

import java.util.ArrayList;

import ks.cm.antivirus.applock.ui.AppLockRecommendedAppActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;

public class AppLockPromotionResultItem extends BaseResultItem {
    private static final String TAG = AppLockPromotionResultItem.class.getSimpleName();

    private final int codeOne = 15;
    private final int codeTwo = 16;
    private final long durationOne = 300L;
    private final long durationTwo = 200L;
    private final Context context;
    
    /**
     * Number of icons to show, recomputed from the recommended list on each getView and capped at
     * 3 in the multi-app branch.
     */
    private int appCount = 1;

    private int scene = 0;
    private int category = 0;
    private int source = 0;

    public AppLockPromotionResultItem(Context context, IResultItemHost itemHost, int scene, int category, int source) {
        super(context, itemHost, 0);
        this.context = context;
        this.scene = scene;
        this.category = category;
        this.source = source;

        // Logs the card as shown, with the host's current card count, once per item instance
        // rather than once per bind.
        ScanResultReporter.reportCardOperationWithCount(scene,
                0, category, source, host.getCardCount());
        AppLockReport.reportActivity(1, 21, 1);
    }

    @Override
    public View getView(Context context, View convertView) {

        // Inflate layout only when convertView is null/not-inflated
        if (convertView == null || convertView.getId() != R.id.scan_safe_result_applock_promotion_root) {
            // A recycled view with another card's root id is replaced, since the lookups below
            // assume this layout.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.intl_scan_safe_result_applock_promotion, null);
        }

        // handle views
        if (convertView != null) {
            ArrayList<String> pkgs = AppLockUtil.getRecommendedPackages();
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvCardTitle);
            View onApp = convertView.findViewById(R.id.applock_promotion_1_app_layout);
            View twoApp = convertView.findViewById(R.id.applock_promotion_apps_layout);
            View twoAppDescription = convertView.findViewById(R.id.tvContentApps);
            // Both branches set the visibility of every layout section, so a recycled card never
            // keeps the other layout's rows.
            appCount = pkgs.size();
            if (appCount == 1) {
                tvTitle.setText(R.string.intl_applock_promotion_title_1_app);
                // The alternate title replaces the one just set only when isEnglishRegion holds.
                if(isEnglishRegion()){
                	tvTitle.setText(R.string.intl_applock_promotion_title_1_app_alt);
                }
                onApp.setVisibility(View.VISIBLE);
                twoApp.setVisibility(View.GONE);
                twoAppDescription.setVisibility(View.GONE);
                TextView tvDescription = (TextView) convertView.findViewById(R.id.tvContent1App);
                // If HTML parsing throws, the message is logged and the same formatted string with
                // the first recommended label is shown as plain text.
                try {
                    tvDescription.setText(Html.fromHtml(String.format(context.getString(R.string.intl_applock_promotion_content_1_app), AppLockUtil.getRecommendedLabels().get(0))));
                } catch (Exception e) {
                    AppLockUtil.logMessage(TAG, "Failed to set html format for intl_applock_promotion_content_1_app. e:" + e.toString());
                    tvDescription.setText(String.format(context.getString(R.string.intl_applock_promotion_content_1_app), AppLockUtil.getRecommendedLabels().get(0)));
                }
                ImageView ivApp = (ImageView) convertView.findViewById(R.id.ivApp);
                ivApp.setImageDrawable(AppLockUtil.getRecommendedIcon(0));
            } else {
                // Example: 5 recommended packages give appCount 3 and three icons; 2 give appCount
                // 2 and the third icon is hidden.
                appCount = appCount > 3 ? 3 : pkgs.size();
                // getString formats appCount into the title; the outer String.format gets no
                // further arguments.
                tvTitle.setText(String.format(context.getString(R.string.intl_applock_promotion_title_apps, appCount)));
                if(isEnglishRegion()){
                	tvTitle.setText(String.format(context.getString(R.string.intl_applock_promotion_title_apps_alt, appCount)));
                }
                onApp.setVisibility(View.GONE);
                twoApp.setVisibility(View.VISIBLE);
                twoAppDescription.setVisibility(View.VISIBLE);
                TextView tvDescription = (TextView) convertView.findViewById(R.id.tvContentApps);
                try {
                    tvDescription.setText(Html.fromHtml(context.getString(R.string.intl_applock_promotion_content_apps)));
                } catch (Exception e) {
                    AppLockUtil.logMessage(TAG, "Failed to set html format for intl_applock_promotion_content_apps. e:" + e.toString());
                    tvDescription.setText(context.getString(R.string.intl_applock_promotion_content_apps));
                }
                
                ImageView ivApp1 = (ImageView) convertView.findViewById(R.id.ivApp1);
                ImageView ivApp2 = (ImageView) convertView.findViewById(R.id.ivApp2);

                ImageView ivApp3 = (ImageView) convertView.findViewById(R.id.ivApp3);
                ivApp1.setImageDrawable(AppLockUtil.getRecommendedIcon(0));
                ivApp2.setImageDrawable(AppLockUtil.getRecommendedIcon(1));
                // The third slot is shown only when at least three packages are recommended, so a
                // recycled view does not keep a stale third icon.
                if (appCount > 2) {
                    ivApp3.setImageDrawable(AppLockUtil.getRecommendedIcon(2));
                    ivApp3.setVisibility(View.VISIBLE);
                } else {
                    ivApp3.setVisibility(View.GONE);
                }
            }
            
            // New listeners are attached on every bind, replacing those from an earlier bind of a
            // recycled view.
            convertView.setOnClickListener(new AppLockPromotionFirstClickListener(this));

            View tvAction = convertView.findViewById(R.id.tvAction);
            tvAction.setClickable(true);
            tvAction.setOnClickListener(new AppLockPromotionSecondClickListener(this));
        }

        return convertView;
    }

    /**
     * Sends a detailed card-operation event with this card's scene, category and source, plus the
     * click code and the host's current card count.
     */
    final void reportClick(int code) {
        ScanResultReporter.reportCardOperationDetailed(scene, 0, code,
                category, source, host.getCardCount());
    }

    @Override
    public boolean isShown() {
        // The card is shown only while app lock is not yet enabled, so it drops out once locking
        // is turned on.
        return !AppLockPrefs.getInstance().isLockEnabled();
    }

    /**
     * Reports the activity event, then starts the recommended-app screen with request code 0. The
     * package names are joined by commas, e.g. a,b,c, under the recommend_apps extra. The context
     * must be an Activity or the cast fails.
     */
    final void openAppLockList() {
        AppLockReport.reportActivity(1, 14, 1);
        Intent intent = new Intent(context, AppLockRecommendedAppActivity.class);
        intent.putExtra("recommend_apps", TextUtils.join(",", AppLockUtil.getRecommendedPackages()));
        ((Activity)context).startActivityForResult(intent, 0);
    }
    
    private boolean isEnglishRegion() {
        // Returns true only when the SIM MCC matches one of the two listed codes and the app
        // language is the English option; a null MCC gives false.
        String simMcc = InfocCommonUtils.getSimMcc(MobileDubaApplication.getInstance().getApplicationContext());
        if (simMcc != null && (simMcc.equals("404") || simMcc.equals("405"))) {
            return IntentUtils.getLanguageCountry(MobileDubaApplication.getInstance().getApplicationContext()).getLanguage().equals(LanguageCountry.LANGUAGE_OPTION_EN);
        } else {
            return false;
        }
    }
    
    
}
