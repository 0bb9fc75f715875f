/*
 * Orders call-count map entries from highest count to lowest, so sorting a list of them puts the
 * most-called names first.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.Comparator;
import java.util.Map;

class CallCountComparator implements Comparator<Map.Entry<String, Integer>> {
    final ContactLoaderThread loaderThread;

    CallCountComparator(final ContactLoaderThread loaderThread) {
        this.loaderThread = loaderThread;
    }

    public int compareEntries(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
        // Subtracting a from b reverses the natural order: counts 4 and 2 give 2 - 4 = -2, so the
        // entry with 4 sorts first.
        return b.getValue() - a.getValue();
    }

    @Override
    public int compare(Map.Entry<String, Integer> entry1,
            Map.Entry<String, Integer> entry2) {
        return compareEntries(entry1, entry2);
    }
}
