/*
 * Card whose primary and secondary actions both open MoreFunctionListActivity after the base
 * report. A static ActionCardConfig gives its icon, background, title, button text and
 * CardTypeInfo.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.result.MoreFunctionListActivity;
import ks.cm.antivirus.scan.result.item.card.ActionCardConfig;
import ks.cm.antivirus.scan.result.item.card.ActionCardItem;

/**
 * 发现更多功能
 */
public class MoreFunctionCardItem extends ActionCardItem {

    public MoreFunctionCardItem(Context context, IResultItemHost host, int source) {
        super(context, host, cardConfig, source);
    }

    /**
     * Identical to onPrimaryAction except for the action code super reports.
     */
    @Override
    public void onSecondaryAction() {
        super.onSecondaryAction();
        Intent intent = new Intent(context, MoreFunctionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPrimaryAction() {
        super.onPrimaryAction();
        Intent intent = new Intent(context, MoreFunctionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes -1 where the report card gives a description string.
     */
    static ActionCardConfig cardConfig = new ActionCardConfig(
            R.drawable.intl_scan_safe_result_icon_morefunction,// icon
            R.drawable.circle_bg_more_function,// background
            R.string.intl_scan_safe_result_more_function_card_title,// title
            -1,// desc
            R.string.intl_scan_safe_result_more_function_card_action,// button
            -1,
            new CardTypeInfo(6,
                    15,
                    2));
}
