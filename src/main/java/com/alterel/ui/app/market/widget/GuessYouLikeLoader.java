/*
 * Loads a market app list for a query and keeps at most three available apps in the bound
 * guess-you-like layout. Each request carries the query, and the cache key is extended with the
 * query after its dots are removed. Results stay cached for a day.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;
import com.alterel.ui.app.market.transport.CmMarketHttpClient.MarketRequestBuilder;

import java.net.URI;
import java.util.ArrayList;

public class GuessYouLikeLoader extends MarketDataLoader {
    final MarketItemGuessYouLikeLayout layout;
    String query;

    public GuessYouLikeLoader(final MarketItemGuessYouLikeLayout guessLayout, final String query) {
        // This constructor always loads from offset 0 with limit 10 and order "32". The query is
        // set only after the delegated constructor returns, and getCacheKey needs it to be
        // non-null.
        this(guessLayout, 0, 10, "32");
        this.query = query;
    }

    @Override
    protected URI buildUri(final MarketRequestBuilder builder) {
        builder.query(this.query);
        return super.buildUri(builder);
    }

    public GuessYouLikeLoader(MarketItemGuessYouLikeLayout guessLayout, int offset, int limit, String order) {
        super(offset, limit, order);
        layout = guessLayout;
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + this.query.replaceAll("\\.", "");
    }

    @Override
    protected long getCacheDuration() {
        // 86400000 ms is 24 hours.
        return 86400000L;
    }

    @Override
    public void onLoadFinish(MarketAppList apps) {
        // A null or empty result leaves layout.items as it was. Otherwise the list is replaced,
        // and null or unavailable apps are skipped. For example, [A, B unavailable, C, D, E] keeps
        // A, C and D, because the loop stops once three apps are kept.
        if (apps != null && apps.getApps() != null && !apps.getApps().isEmpty()) {
            layout.items = new ArrayList();
            for (int i = 0; i < apps.getApps().size(); ++i) {
                MarketApp app = apps.getApps().get(i);
                if (app != null) {
                    if (app.isAvailable()) {
                        layout.items.add(app);
                    }
                    if (this.layout.items.size() > 2) {
                        break;
                    }
                }
            }
        }
    }
}
