/*
 * Set through addToggleMenuListner; onToggle runs when menu item id 0 is selected.
 */
package com.alterel.commonactivity;

public abstract interface ToggleMenuListener
{
  public abstract void onToggle();
}
