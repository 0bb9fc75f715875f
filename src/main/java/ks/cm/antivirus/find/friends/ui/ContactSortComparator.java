package ks.cm.antivirus.find.friends.ui;

import java.util.Comparator;
import java.util.HashMap;

import ks.cm.antivirus.find.friends.adapter.ContactInfo;

/**
 * Puts family names (ChooseFriendGuideActivity.RELATIONSHIPS) first, then the names ranked by the
 * loader (preset names and frequent callers, lower rank first), then everyone else. Ties keep the
 * query order, since the sort is stable.
 */
class ContactSortComparator implements Comparator<ContactInfo> {
    final ContactLoaderThread loader;

    ContactSortComparator(ContactLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public int compare(ContactInfo a, ContactInfo b) {
        int rankA = rank(a);
        int rankB = rank(b);
        return rankA < rankB ? -1 : (rankA == rankB ? 0 : 1);
    }

    private int rank(ContactInfo contact) {
        String name = contact.displayName;
        if (name == null) {
            return Integer.MAX_VALUE;
        }
        if (ChooseFriendGuideActivity.RELATIONSHIPS.containsKey(name)) {
            return 0;
        }
        HashMap<String, Integer> ranked = loader.activity.mBlackList;
        Integer value = ranked != null ? ranked.get(name) : null;
        return value != null ? value : Integer.MAX_VALUE;
    }
}
