/*
 * Handler that drops every message while the activity's mAttach flag is false; otherwise onMessage
 * gets it first, with default handling only when that returns false.
 */
package com.alterel.commonactivity;

import android.os.Handler;
import android.os.Message;

class EventBasedActivityHandler
  extends Handler
{
  final EventBasedActivity activity;

  EventBasedActivityHandler(EventBasedActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    if ((this.activity.mAttach) && (!this.activity.onMessage(message)))
      super.handleMessage(message);
  }
}
