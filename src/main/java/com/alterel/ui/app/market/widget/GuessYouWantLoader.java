/*
 * Loads up to a few "guess you want" app cards for a search keyword and appends them to a
 * MarketGuessYouWantLayout. The keyword is added to the request URI and to the cache key, and
 * results are cached for a day. When data arrives, onLoadFinish drops responses whose query no
 * longer matches the layout's current keyword. It then builds a card per new valid app, separated
 * by dividers, and records shown ids in the layout's shared set so later responses skip them.
 * Clicks on cards are forwarded back through an ItemClickForwarder to this loader.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.alterel.util.DimenUtils;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;
import com.alterel.ui.app.market.transport.CmMarketHttpClient.MarketRequestBuilder;

import java.net.URI;

public class GuessYouWantLoader extends MarketDataLoader {

	final MarketGuessYouWantLayout guessLayout;
	String query;

	/**
	 * Fixes position 0, offset 5 and id "32"; the query is stored only after the chained
	 * constructor has returned.
	 */
	public GuessYouWantLoader(MarketGuessYouWantLayout guessLayout, String query) {
		this(guessLayout, 0, 5, "32");
		this.query = query;
	}

	@Override
	protected URI buildUri(MarketRequestBuilder builder) {
		// Puts the keyword on the request before the base class assembles the URI.
		builder.query(query);
		return super.buildUri(builder);
	}

	public GuessYouWantLoader(MarketGuessYouWantLayout guessLayout, int pos, int offset, String id) {
		super(pos, offset, id);
		this.guessLayout = guessLayout;
	}

	@Override
	protected String getCacheKey() {
		// Keys the cache per keyword with dots removed, so query "a.b.c" adds "abc" to the base
		// key.
		return super.getCacheKey() + query.replaceAll("\\.", "");
	}

	@Override
	protected long getCacheDuration() {
		// one day in milliseconds
		return 86400000L;
	}

	protected void showDetail(MarketApp app) {
		// Opens the detail page with the same "32" id this loader requests with.
		MarketViewUtils.openAppDetail(guessLayout.getContext(), "32", app, null, true);
	}

	@Override
	public void onLoadFinish(MarketAppList data) {
		// A response for an older keyword arrives after the user typed a new one; comparing with
		// the layout's current keyword discards it instead of mixing cards.
		if (data != null && data.getApps() != null && !data.getApps().isEmpty() && query.equals(guessLayout.keyword)) {
			boolean hasCard = false;
			for (int i = 0; i < data.getApps().size(); i++) {
				MarketApp app = data.getApps().get(i);
				// shownIds is shared across responses, so an app already shown by an earlier load
				// is never added twice.
				if (app != null && app.isValid() && !guessLayout.shownIds.contains(app.getId())) {
					MarketGuessCardLayout cardLayout = new MarketGuessCardLayout(guessLayout.context);
					cardLayout.setOnItemOperListener(new ItemClickForwarder(this));
					cardLayout.setVisibility(View.INVISIBLE);
					cardLayout.load(app, guessLayout.cacheLimit, true, false);
					guessLayout.cacheAd(app);
					// No divider before the first card added from the response.
					if (hasCard) {
						guessLayout.childContainer.addView(createDivider());
					}
					guessLayout.childContainer.addView(cardLayout);
					hasCard = true;
					guessLayout.shownIds.add(app.getId());
					// Stops once the layout counts more than two cards, even if the response holds
					// more valid apps.
					if (guessLayout.countCards() > 2) {
						break;
					}
				}
			}
		}

	}

	private View createDivider() {
		// Divider fills the parent's width with 10dp side margins, so it lines up inside the card
		// column.
		View div = new View(guessLayout.context);
		div.setBackgroundResource(ResourceHelper.getDrawableId(guessLayout.context, "market_guess_divier"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimenUtils.dpToPx(guessLayout.context, 10), 0, DimenUtils.dpToPx(guessLayout.context, 10), 0);
		div.setLayoutParams(params);
		return div;
	}
}
