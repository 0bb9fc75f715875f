/*
 * Runnable holding a fragment activity and an event; running it passes that event to the
 * activity's onEventInUiThread method.
 */
package com.alterel.commonactivity;

import client.core.model.ClientEvent;

class EventBasedFragmentActivityEventRunnable
  implements Runnable
{
  final EventBasedFragmentActivity activity;
  final ClientEvent event;

  EventBasedFragmentActivityEventRunnable(EventBasedFragmentActivity activity, ClientEvent event)
  {
    this.activity = activity;
    this.event = event;
  }

  public void run()
  {
    this.activity.onEventInUiThread(this.event);
  }
}
