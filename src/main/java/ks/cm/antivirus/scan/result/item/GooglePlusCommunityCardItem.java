/*
 * Community card that opens a fixed Google+ community URL. It records in GlobalPref that the card
 * was clicked, then tries the Google+ app and falls back to an unrestricted view intent. Both
 * actions behave alike apart from the action code reported by super.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 论坛社区 google plus
 */
public class GooglePlusCommunityCardItem extends PicksViewHolder {
	private final String communityUrl="https://plus.google.com/communities/100000000000000000001";
	private final String googlePlusPackage="com.google.android.apps.plus";

    public GooglePlusCommunityCardItem(Context context,
            IResultItemHost host, int source) {
        super(context, host, cardConfig, source);
    }
    
    /**
     * When the package lookup succeeds the intent is pinned to the Google+ app with setPackage;
     * when it throws, the same URL goes to any handler.
     */
    private Intent buildGooglePlusIntent(Context context){
        Intent whatsApp;
        try {
            // the Google+ app is installed: open the community in it
            context.getPackageManager().getPackageInfo(googlePlusPackage, 0);
            whatsApp = new Intent("android.intent.action.VIEW", Uri.parse(communityUrl));
            whatsApp.setPackage(googlePlusPackage);
        } catch (Exception e) {
            whatsApp = new Intent("android.intent.action.VIEW", Uri.parse(communityUrl));
        }
        return whatsApp;
    }

    @Override
    public void onSecondaryAction() {
        super.onSecondaryAction();
        // Stored before launching, so the click is recorded even if no activity starts.
        GlobalPref.getInstance().setGooglePlusCommunityClicked(true);
        Intent whatsApp = buildGooglePlusIntent(context);
        // Retry without a package restriction, in case the pinned intent could not be started.
        if(!IntentUtils.startActivity(context, whatsApp)) {
            IntentUtils.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse(communityUrl)));
        }
    }

    /**
     * Mirrors onSecondaryAction, including the preference write.
     */
    @Override
    protected void onPrimaryAction() {
        super.onPrimaryAction();
        GlobalPref.getInstance().setGooglePlusCommunityClicked(true);
        Intent whatsApp = buildGooglePlusIntent(context);
        if(!IntentUtils.startActivity(context, whatsApp)) {
            IntentUtils.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse(communityUrl)));
        }
    }
    
    private static PicksCardConfig cardConfig = new PicksCardConfig(
            R.drawable.icon_googleplus,//icon
            R.drawable.circle_bg_community,//background
            R.string.intl_scan_safe_result_report_community_card_gp_title,//title
            R.string.intl_scan_safe_result_report_community_card_gp_desc,//desc
            R.string.intl_scan_safe_result_report_community_card_gp_btn,//button
            -1,
                new CardTypeInfo(
                        4, 
                        12, 
                        3
                ));
}
