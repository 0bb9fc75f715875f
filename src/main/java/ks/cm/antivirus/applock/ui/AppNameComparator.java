/*
 * Orders app items alphabetically by their labels, using locale-aware collation rather than raw
 * character order; the adapter uses it to sort the group of apps that matches no other category.
 */
package ks.cm.antivirus.applock.ui;

import java.text.Collator;
import java.util.Comparator;

class AppNameComparator implements Comparator {
	final RecommendedAppAdapter adapter;
	/**
	 * Collator for the default locale, fetched once per comparator, so every comparison in one
	 * sort uses the same rules.
	 */
	Collator collator;
	
	AppNameComparator(RecommendedAppAdapter adapter) {
		this.adapter = adapter;
		this.collator = Collator.getInstance();
	}
		
	@Override
	public int compare(Object lhs, Object rhs) {
		// Unchecked casts: the sorted list must hold only AppInfoItem objects, or a
		// ClassCastException is thrown.
		return compareByName((AppInfoItem)lhs, (AppInfoItem)rhs);
	}
		
	public int compareByName(AppInfoItem lhs, AppInfoItem rhs) {
		String lName = lhs.getLabel();
		String rName = rhs.getLabel();
		// Collation keys compare by the locale's rules, so case and accents are handled the way
		// users expect instead of by code-point order.
		return collator.getCollationKey(lName).compareTo(collator.getCollationKey(rName));
	}
}
