package com.alterel.ui.app.market.data;

/**
 * The position ids under which the market server keeps the category lists: catalog type 1 is the
 * app categories ("14"), type 2 the game categories ("13").
 */
public class MarketCategoryIds {
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;

    public static String getPosId(int catalogType) {
        switch (catalogType) {
            case TYPE_APP:
                return "14";
            case TYPE_GAME:
                return "13";
            default:
                return "";
        }
    }
}
