package ks.cm.antivirus.scan.result.factory;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.scan.result.item.DetailScanReportCardItem;
import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;

/**
 * The first card of the safe page: the detailed report of what the scan checked.
 */
public class ShockResultItemFactory implements IResultItemFactory {

    @Override
    public void createItems(List<IResultItem> items, Context context, IResultItemHost host,
            Map<String, Object> dataMap, int position) {
        FactoryUtil.add(items, new DetailScanReportCardItem(context, host, host.getSource()), position);
    }
}
