package ks.cm.antivirus.scan;

import ks.cm.antivirus.common.utils.FacebookAdUtility;

/**
 * Watches the ad loader for the URL screen and answers whether the screen shows an ad card.
 */
class RiskyUrlAdObserver implements FacebookAdUtility.IFbAdObserver {

    final RiskyUrlScanActivity activity;

    RiskyUrlAdObserver(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    /**
     * An ad became ready. The screen adds its ad card when it is built (showPrivacyResult from
     * onResume), so nothing is redrawn here while the user looks at it.
     */
    public void onItemsReady() {
    }

    public boolean hasFacebookAd() {
        return activity.adCardShown;
    }
}
