/*
 * Card that shows the count of risky URLs from the history scanner with texts from StringResolver,
 * and hides itself once tapped. It extends BaseResultItem directly with item type 0 and does its
 * own reporting: a show report in the constructor and action reports from two listeners, code 1
 * for the card body and 2 for the action button. Both listeners then call onShareClick. That
 * method sets the clicked flag, which turns shouldShow and isShown false, and stores preferences.
 * When the host is ScanMainActivity and the Play Store is installed, it also tells the activity
 * the target app is ready.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;
import ks.cm.antivirus.utils.PackageUtils;

public class PrivacyShareGpCardItem extends BaseResultItem {
    private int cardType = 0;
    private int cardStyle = 0;
    private int sourceId = 0;
	private int reportId = 0;

    /**
     * Same object as the inherited context, kept final so onShareClick can test whether the card
     * lives in ScanMainActivity.
     */
    private final Context ownerContext;
    
	/**
	 * Once true, shouldShow and the inherited isShown return false.
	 */
	private boolean clicked = false;
    
    public PrivacyShareGpCardItem(Context context,
            IResultItemHost host, int cardType, int source,
			int reportId) {
        super(context, host, 0);
        ownerContext = context;
        this.cardType = cardType;
        this.sourceId = source;
		this.reportId = reportId;
        
        // cardType must be set first, as the style is derived from it.
        cardStyle = StringResolver.getCardFlag(this.cardType);
        ScanResultReporter.reportShow(this.cardType, cardStyle, this.sourceId, this.reportId, host.getSource());
        
        IRiskyUrlHistoryScanner urlHistoryScanner = null; 
        // A failing lookup is caught and logged, leaving privacyCount at its initial 1.
        try {
            urlHistoryScanner = RiskyUrlHistoryScannerImpl.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlHistoryScanner != null) {
            // Field initializers run before this constructor body, so this assignment overrides
            // the default of 1.
            privacyCount = urlHistoryScanner.getTotalRiskyCount();
        }
    }
    

	@Override
	public View getView(Context context, View convertView) {
		View view = null;
		// Reuses convertView only when it is this card's root; any other recycled view is replaced
		// by a fresh inflation.
		if (convertView != null
				&& (convertView.getId() == R.id.scan_safe_result_privacy_share_gp_root)) {
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.intl_scan_safe_result_privacy_share_gp, null);
		}
		if (view != null) {
		    ((TypefacedTextView) view.findViewById(R.id.tvCardPrivacyCount)).setText(String.valueOf(privacyCount));
			((TypefacedTextView) view.findViewById(R.id.tvCardHeader)).setText(StringResolver.getString(cardType,
					 R.string.intl_unknownup_scan_result_card_gp_header,
					"intl_unknownup_scan_result_card_gp_header"));
			((TypefacedTextView) view.findViewById(R.id.tvCardSubHeader)).setText(StringResolver.getString(cardType,
					 R.string.intl_unknownup_scan_result_card_gp_subheader,
					"intl_unknownup_scan_result_card_gp_subheader"));
			
			// The same two listener instances are set on every bind; they hold this item, not the
			// view.
			TypefacedTextView actionButton = (TypefacedTextView) view.findViewById(R.id.tvAction);
			actionButton.setClickable(true);
			actionButton.setOnClickListener(actionClickListener);
			actionButton.setText(StringResolver.getString(cardType,
	                 R.string.intl_unknownup_scan_result_card_gp_button,
	                "intl_unknownup_scan_result_card_gp_button"));
			
			((TypefacedTextView) view.findViewById(R.id.tvCardDescription)).setText(StringResolver.getString(cardType,
	                R.string.intl_unknownup_scan_result_card_gp_text,
	               "intl_unknownup_scan_result_card_gp_text"));
			
			view.setOnClickListener(cardClickListener);
			
		}
		return view;
	}
    
    /**
     * Arguments go in the order cardType, style, action, sourceId, reportId, then the host's
     * source; action is 1 or 2 from the two listeners.
     */
    final void reportAction(int action) {
        ScanResultReporter.reportAction(cardType, cardStyle, action, sourceId, reportId, host.getSource());
    }
    
    @Override
    public boolean shouldShow(){
        return !clicked;
    }
    
    /**
     * The preference and the flag are set before the activity check, so the card hides even when
     * the context is not ScanMainActivity or the Play Store is missing.
     */
    final void onShareClick(){
        GlobalPref.getInstance().setPrivacyShareGpCardClicked(true);
        clicked = true;
        if(ownerContext instanceof ScanMainActivity){
            ScanMainActivity scanMainActivity = (ScanMainActivity) ownerContext;
            // com.android.vending is the Google Play Store package; only when it is installed is
            // the opened flag stored and onTargetAppReady called.
            if(scanMainActivity.checkPackageInstalled("com.android.vending")){
                GlobalPref.getInstance().setPrivacyShareGpOpened(true);
                scanMainActivity.onTargetAppReady();
            }
        }
    }
    
    /**
     * Created by instance initializers, so they exist before the constructor body and before any
     * getView call.
     */
    View.OnClickListener cardClickListener = new PrivacyShareGpFirstClickListener(this);
    View.OnClickListener actionClickListener = new PrivacyShareGpSecondClickListener(this);
    /**
     * Initial value, shown when no scanner instance is available.
     */
    int privacyCount = 1;
}
