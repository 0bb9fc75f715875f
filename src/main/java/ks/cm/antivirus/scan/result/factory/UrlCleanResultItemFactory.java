package ks.cm.antivirus.scan.result.factory;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;
import ks.cm.antivirus.scan.result.item.PrivacyCleanShareIMItem;
import ks.cm.antivirus.scan.result.item.PrivacyShareGpCardItem;

/**
 * The privacy cards after a browser-history clean: the share card for the store page until it was
 * used, and the messaging share card.
 */
public class UrlCleanResultItemFactory implements IResultItemFactory {

    static final String KEY = "context_card_urlclean_argument";
    static final int CARD_TYPE = 41;
    static final int REPORT_ID = 3;

    @Override
    public void createItems(List<IResultItem> items, Context context, IResultItemHost host,
            Map<String, Object> dataMap, int position) {
        if (dataMap == null || !dataMap.containsKey(KEY)) {
            return;
        }
        if (GlobalPref.getInstance().getClearedHistoryCount() <= 0) {
            return;
        }
        if (!GlobalPref.getInstance().isPrivacyShareGpCardClicked()) {
            position = FactoryUtil.add(items,
                    new PrivacyShareGpCardItem(context, host, CARD_TYPE, host.getSource(), REPORT_ID), position);
        }
        FactoryUtil.add(items, new PrivacyCleanShareIMItem(context, host, host.getSource()), position);
    }
}
