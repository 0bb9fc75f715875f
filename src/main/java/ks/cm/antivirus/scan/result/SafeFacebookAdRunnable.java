/*
 * Inserts a Facebook ad card at the top of the safe result list when RecommendManager allows
 * recommendations and ads and FacebookAdUtility has an ad. If no ad is loaded, it only reports the
 * loader's state through ScanResultReporter. It changes the page's resultItems and refreshes
 * resultAdapter, so it has to run on the thread that owns the list.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.common.utils.AdInfo;
import ks.cm.antivirus.common.utils.FacebookAdUtility;
import ks.cm.antivirus.recommend.RecommendItem;
import ks.cm.antivirus.recommend.RecommendManager;
import ks.cm.antivirus.scan.result.item.FacebookAdCardItem;
import ks.cm.antivirus.scan.result.item.RecommendCardItem;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;

class SafeFacebookAdRunnable implements Runnable {

    final ScanPageResultSafe owner;
    final ScanPageResultSafe resultPage;

    SafeFacebookAdRunnable(ScanPageResultSafe mainPage, ScanPageResultSafe pageResult) {
        this.owner = mainPage;
        this.resultPage = pageResult;
    }

    @Override
    public void run() {
        // Nothing to insert into once the page's list or adapter is null.
        if (owner.resultList == null || owner.resultAdapter == null || owner.resultAdapter == null) {
            return;
        }

        /* Add Facebook ad item */
        if (RecommendManager.getInstance().isRecommendEnabled() &&
                RecommendManager.getInstance().isAdAllowed()) {

            FacebookAdUtility facebookAdUtility = FacebookAdUtility.getInstance();
            AdInfo adInfo = facebookAdUtility.getAdInfo();
            // With no ad available, the current load state is reported and no card is added.
            if (null == adInfo) {
                ScanResultReporter.reportCardPage(
                        42,
                        facebookAdUtility.getLoadState(),
                        5,
                        1,
                        0,
                        0);
            } else {
                // Position 0 matches the insert at index 0 below, so the ad becomes the first row.
                RecommendItem recommendItem = new RecommendItem();
                recommendItem.position = 0;
                recommendItem.cardType = 42;
                recommendItem.adInfo = adInfo;
                RecommendCardItem recommendCardItem = new FacebookAdCardItem(
                        owner.activity,
                        resultPage,
                        recommendItem,
                        1,
                        1);
                recommendCardItem.setRecommendCard(recommendItem);

                // The item goes into the page's own list, which is handed to the adapter again;
                // notifyDataSetChanged then redraws the ListView with the ad on top and every
                // other row shifted down by one.
                owner.resultItems.add(0, recommendCardItem);
                owner.resultAdapter.setItems(owner.resultItems);
                owner.resultAdapter.notifyDataSetChanged();
            }
        }

    }
}
