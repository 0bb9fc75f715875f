package ks.cm.antivirus.scan.result.item;

import android.view.View;

/**
 * The page that shows result cards: it reports for them and removes them.
 */
public interface IResultItemHost {
    /** Where the cards are shown, for the card reports. */
    int getSource();

    /** How many cards the page shows. */
    int getCardCount();

    /** Swipes the card out of the list. */
    void dismissItem(IResultItem item, View itemView);

    /** True while the list cannot be scrolled. */
    boolean hasScrollBlock();

    /** The data the cards wait for is ready. */
    void onItemsReady();

    boolean hasFacebookAd();
}
