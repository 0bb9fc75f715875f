package ks.cm.antivirus.scan;

import android.view.View;
import android.view.ViewGroup;

import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;

/**
 * Hosts the ad card of the privacy-safe URL screen. The card sits alone in the content layout, so
 * dismissing it removes its view.
 */
class AdCardCallback implements IResultItemHost {

    /** Report source of cards on the URL screen. */
    static final int SOURCE_URL_SCAN = 5;

    final RiskyUrlScanActivity activity;

    AdCardCallback(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSource() {
        return SOURCE_URL_SCAN;
    }

    @Override
    public int getCardCount() {
        return activity.adCardShown ? 1 : 0;
    }

    @Override
    public void dismissItem(IResultItem item, View itemView) {
        if (itemView != null && itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        item.release();
        activity.adCardShown = false;
    }

    @Override
    public boolean hasScrollBlock() {
        return false;
    }

    @Override
    public void onItemsReady() {
    }

    @Override
    public boolean hasFacebookAd() {
        return activity.adCardShown;
    }
}
