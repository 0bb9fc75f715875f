package com.alterel.commonactivity;

/**
 * One smart-bar menu item: where it sits (group, id, order), its title and icon resource, and
 * what a tap on it does.
 */
public abstract class MenuActionListener {
    private final int groupId;
    private final int itemId;
    private final int order;
    private final CharSequence title;
    private final int icon;

    public MenuActionListener(int groupId, int itemId, int order, CharSequence title, int icon) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
        this.icon = icon;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getOrder() {
        return order;
    }

    public CharSequence getTitle() {
        return title;
    }

    /** Drawable resource id of the icon. */
    public int getIcon() {
        return icon;
    }

    public abstract void onAction();
}
