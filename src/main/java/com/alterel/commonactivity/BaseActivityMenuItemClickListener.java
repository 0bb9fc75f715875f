/*
 * Menu click listener that runs the stored MenuActionListener's onAction on each click, then
 * returns false so the click is not reported as consumed.
 */
package com.alterel.commonactivity;

import android.view.MenuItem;

class BaseActivityMenuItemClickListener
  implements MenuItem.OnMenuItemClickListener
{
  final BaseFragmentActivity activity;
  final MenuActionListener action;

  BaseActivityMenuItemClickListener(BaseFragmentActivity activity, MenuActionListener action)
  {
    this.activity = activity;
    this.action = action;
  }

  public boolean onMenuItemClick(MenuItem item)
  {
    this.action.onAction();
    return false;
  }
}
