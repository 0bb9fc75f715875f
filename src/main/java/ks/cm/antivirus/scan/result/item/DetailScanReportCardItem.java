/*
 * Card that opens DetailScanReportActivity from both its primary and secondary action. It uses a
 * static ActionCardConfig for its icon, background, texts and CardTypeInfo, and tells
 * ScanReportHelper whenever an instance is created.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanReportHelper;
import ks.cm.antivirus.scan.result.DetailScanReportActivity;
import ks.cm.antivirus.scan.result.item.card.ActionCardConfig;
import ks.cm.antivirus.scan.result.item.card.ActionCardItem;

/**
 * 详细统计
 */
public class DetailScanReportCardItem extends ActionCardItem {

    public DetailScanReportCardItem(Context context, IResultItemHost host, int source) {
        super(context, host, cardConfig, source);
        // Runs after super, so the show report is already sent when the helper is notified.
        ScanReportHelper.onReportCardCreated();
    }

    /**
     * Both actions open the same screen; the only difference is the action code reported by super,
     * 2 here and 1 for the primary action.
     */
    @Override
    protected void onSecondaryAction() {
        super.onSecondaryAction();
        Intent intent = new Intent(context, DetailScanReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPrimaryAction() {
        super.onPrimaryAction();
        Intent intent = new Intent(context, DetailScanReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static, so it exists before any constructor passes it to super; the sixth argument is -1 as
     * in the other card configs here.
     */
    static ActionCardConfig cardConfig = new ActionCardConfig(
            R.drawable.intl_scan_safe_result_scanreport,// icon
            R.drawable.intl_scanresult_item_circle_scan_report_bg,// background
            R.string.intl_scan_safe_result_detail_scan_report_card_title,// title
            R.string.intl_scan_safe_result_detail_scan_report_card_content,// desc
            R.string.intl_scan_safe_result_detail_scan_report_card_action,// button
            -1,
            new CardTypeInfo(5,
                    14,
                    2));
}
