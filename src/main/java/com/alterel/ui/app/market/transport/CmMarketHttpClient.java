package com.alterel.ui.app.market.transport;

public class CmMarketHttpClient {
    public static class MarketRequestBuilder {
    }
}
