package ks.cm.antivirus.scan.result.factory;

import java.util.List;

import ks.cm.antivirus.scan.result.item.IResultItem;

/**
 * Adds a card at a position of the list, or at its end for -1.
 */
final class FactoryUtil {

    private FactoryUtil() {
    }

    static int add(List<IResultItem> items, IResultItem item, int position) {
        if (position < 0 || position > items.size()) {
            items.add(item);
            return -1;
        }
        items.add(position, item);
        return position + 1;
    }
}
