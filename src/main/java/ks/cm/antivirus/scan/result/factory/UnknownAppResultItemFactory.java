package ks.cm.antivirus.scan.result.factory;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;
import ks.cm.antivirus.scan.result.item.UnknownAppResultItem;

/**
 * The unknown-app card, when the scan left apps the cloud does not know and the reminder is not
 * postponed. Card type 1 shows the apps' icons.
 */
public class UnknownAppResultItemFactory implements IResultItemFactory {

    static final String KEY = "context_card_unknownapp_argument";
    static final int SCENE = 5;
    static final int CATEGORY = 1;

    @Override
    public void createItems(List<IResultItem> items, Context context, IResultItemHost host,
            Map<String, Object> dataMap, int position) {
        if (dataMap == null || !dataMap.containsKey(KEY)) {
            return;
        }
        if (PageShareData.getInstance().getUnknownApps().isEmpty()) {
            return;
        }
        long remindAt = GlobalPref.getInstance().getUnknownAppReminderTime();
        if (remindAt > System.currentTimeMillis()) {
            return;
        }
        FactoryUtil.add(items, new UnknownAppResultItem(context, host, SCENE, CATEGORY, host.getSource(), 1),
                position);
    }
}
