package ks.cm.antivirus.scan.url.result.item;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.ClearBrowserHistoryUtilityProvider;
import ks.cm.antivirus.common.utils.IClearBrowserHistoryUtility;
import ks.cm.antivirus.scan.RiskyUrlScanActivity;

/**
 * Builds the browser-history card: with the clean offered, a button clears the history through
 * the browser-history utility and brings the user back to the URL screen.
 */
public class UrlCleanResultCardItem {

    /** Report value of the clean button. */
    static final int BUTTON_CLEAN = 1;

    private final Activity activity;

    public UrlCleanResultCardItem(Activity activity) {
        this.activity = activity;
    }

    /**
     * showClean: the history has not been cleaned, so the button is offered. state: 1 for the
     * guide to clean, 2 once the clean was resolved.
     */
    public UrlCleanResultCard build(boolean showClean, final int state) {
        View view = LayoutInflater.from(activity).inflate(R.layout.intl_url_clean_result_card, null);
        TextView text = (TextView) view.findViewById(R.id.url_clean_card_text);
        Button button = (Button) view.findViewById(R.id.url_clean_card_button);
        if (showClean) {
            text.setText(R.string.intl_url_clean_scan_browser_history_noti_text);
            button.setText(R.string.intl_url_clean_button_clean_label);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlScanResultCard.reportAction(RiskyUrlScanActivity.actionClose, state, 2, BUTTON_CLEAN);
                    IClearBrowserHistoryUtility utility = ClearBrowserHistoryUtilityProvider.get();
                    if (utility != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(RiskyUrlScanActivity.extraUrlCleanResolve, true);
                        utility.clearHistory(activity.getApplicationContext(), RiskyUrlScanActivity.class, bundle);
                    }
                }
            });
        } else {
            text.setText(R.string.intl_url_clean_private_result_nonumber_text);
            button.setVisibility(View.GONE);
        }
        return new UrlCleanResultCard(view, state);
    }
}
