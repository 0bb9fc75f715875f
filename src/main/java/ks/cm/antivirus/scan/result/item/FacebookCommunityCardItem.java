/*
 * Community card that opens a Facebook page, in the Facebook app when it is installed and in the
 * browser otherwise. The constructor reads the SIM MCC once and picks one of two page variants;
 * the two URL getters both follow that choice. Both actions report through super, build the
 * intent, and retry with the plain web URL if the first launch fails.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.InfocCommonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ks.cm.antivirus.common.utils.IntentUtils;

/**
 * 论坛社区 facebook
 */
public class FacebookCommunityCardItem extends PicksViewHolder {
	/**
	 * Matched against the string from InfocCommonUtils.getSimMcc; a null or unlisted value leaves
	 * the default variant.
	 */
	private static Set<String> allowedIds=new HashSet<String>(Arrays.asList("466"));
	private final String facebookPageUrl="https://www.facebook.com/examplepage";
	private final String facebookTwPageUrl="https://www.facebook.com/examplepage2";
	private final String fbAppUrl="fb://page/100000000000001";
	private final String fbAppUrlTw="fb://page/100000000000002";
	private boolean useTwVariant=false;//true when the SIM country code is one of allowedIds

    public FacebookCommunityCardItem(Context context, IResultItemHost host,
            int source) {
        super(context, host, cardConfig, source);
        String mcc=InfocCommonUtils.getSimMcc(context);
        useTwVariant=allowedIds.contains(mcc);
    }
    
    private String getFbAppUrl(){
    	return useTwVariant?fbAppUrlTw:fbAppUrl;
    }
    
    private String getFacebookPageUrl(){
    	return useTwVariant?facebookTwPageUrl:facebookPageUrl;
    }
    
    /**
     * getPackageInfo throws when the package is absent; since any Exception is caught, any failure
     * of the lookup falls back to the web page URL.
     */
    private Intent buildFacebookIntent(Context context){
        Intent intent;
        try {
            // the Facebook app is installed: open the page in it
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent("android.intent.action.VIEW", Uri.parse(getFbAppUrl()));
        } catch (Exception e) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(this.getFacebookPageUrl()));
        }
        return intent;
    }

    @Override
    public void onSecondaryAction() {
        super.onSecondaryAction();
        Intent fb = buildFacebookIntent(context);
        // IntentUtils.startActivity's boolean is treated as success; on false the web URL is
        // tried, so an app URI that nothing handles still ends in the browser.
        if(!IntentUtils.startActivity(context, fb)) {
            IntentUtils.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse(getFacebookPageUrl())));
        }
    }

    /**
     * Same flow as onSecondaryAction; only the reported action code differs.
     */
    @Override
    protected void onPrimaryAction() {
        super.onPrimaryAction();
        Intent fb = buildFacebookIntent(context);
        if(!IntentUtils.startActivity(context, fb)) {
            IntentUtils.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse(getFacebookPageUrl())));
        }
    }
    
    /**
     * Same icon background and sixth argument as the Google+ community card; only the texts, icon
     * and CardTypeInfo differ.
     */
    static PicksCardConfig cardConfig = new PicksCardConfig(
            R.drawable.icon_opublish,//icon
            R.drawable.circle_bg_community,//background
            R.string.intl_scan_safe_result_report_community_card_fb_title,//title
            R.string.intl_scan_safe_result_report_community_card_fb_desc,//desc
            R.string.intl_scan_safe_result_report_community_card_fb_btn,//button
            -1,
            new CardTypeInfo(
                    4, 
                    11, 
                    3));
}
