package ks.cm.antivirus.scan.result.factory;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;

/**
 * Adds the cards of one kind to a result page. dataMap carries the page's arguments for the
 * cards (for example the source of the context cards); position is where the cards go, -1 for
 * the end.
 */
public interface IResultItemFactory {
    void createItems(List<IResultItem> items, Context context, IResultItemHost host,
            Map<String, Object> dataMap, int position);
}
