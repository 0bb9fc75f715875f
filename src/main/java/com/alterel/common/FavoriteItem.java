/*
 * Plain holder for one row of a launcher favorites table, filled column by column by
 * LauncherHelper.loadFavorites; isDesktopItem and toString read the fields directly.
 */
package com.alterel.common;

public class FavoriteItem {
    public String title;
    public String intent;
    public int screen;
    public int cellX;
    public int cellY;
    public int container;
    public int itemType;
    public int spanX;
    public int spanY;
    public byte[] icon;
    public String iconPackage;
    public String iconResource;
    /**
     * -100 is the same container value that loadFavorites selects in its query.
     */
    public boolean isDesktopItem() {
        return container == -100;
    }
    @Override
    public String toString() {
        return "title=" + title + ", screen=" + screen + ", cellX="
                + cellX + ", cellY=" + cellY + ", container=" + container
                + ", itemType=" + itemType + ", spanX=" + spanX + ", spanY="
                + spanY + ", intent=" + intent;
    }
}
