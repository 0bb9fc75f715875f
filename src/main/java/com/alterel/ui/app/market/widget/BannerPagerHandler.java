/*
 * Rotates the banners of a MarketBannerViewPager automatically. Each message 101 schedules the
 * next 101 after SWITCH_TIME. When there is more than one banner, it then moves the pager to the
 * next item with a smooth scroll. All other message codes are ignored.
 */
package com.alterel.ui.app.market.widget;

import android.os.Handler;
import android.os.Message;

class BannerPagerHandler extends Handler {

    final MarketBannerViewPager pager;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 101:
                // Reschedule the next switch, then advance to the next banner
                removeMessages(101);
                sendEmptyMessageDelayed(101, MarketBannerViewPager.SWITCH_TIME);
                // An adapter with zero items skips the page change, but the next message is still
                // scheduled.
                if (pager.mMarketAdapter == null || pager.mMarketAdapter.getCount() != 0) {
                    int i = pager.getNextShowItemMoreThan1();
                    if (pager.getBannerCount() > 1) {
                        // A next index of 0 or below sends the pager back to item 0.
                        if (i <= 0)
                            pager.setCurrentItem(0, true);
                        else
                            pager.setCurrentItem(i, true);
                        return;
                    }
                }
                break;
        }
    }

    BannerPagerHandler(MarketBannerViewPager marketbannerviewpager) {
        super();
        pager = marketbannerviewpager;
    }
}
