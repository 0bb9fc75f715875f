/*
 * Runnable holding an activity and an event; running it passes that event to the activity's
 * onEventInUiThread method.
 */
package com.alterel.commonactivity;

import client.core.model.ClientEvent;

class BaseActivityEventRunnable
  implements Runnable
{
  final BaseFragmentActivity activity;
  final ClientEvent event;

  BaseActivityEventRunnable(BaseFragmentActivity activity, ClientEvent event)
  {
    this.activity = activity;
    this.event = event;
  }

  public void run()
  {
    this.activity.onEventInUiThread(this.event);
  }
}
