package ks.cm.antivirus.scan.url.result.item;

import android.view.View;

/**
 * The browser-history card of the privacy-safe screen.
 */
public class UrlCleanResultCard extends UrlScanResultCard {

    /** 1 when the card offers the clean, 2 when the history was already cleaned. */
    final int state;

    UrlCleanResultCard(View view, int state) {
        super(view);
        this.state = state;
    }
}
