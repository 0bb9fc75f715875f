/*
 * Callback that receives the title, icon and description strings of a clicked child.
 */
package com.alterel.ui.app.market.widget;

public interface ChildClickListener {

    public abstract void notifyChildOnClickToFragment(String title, String icon, String desc);
}
