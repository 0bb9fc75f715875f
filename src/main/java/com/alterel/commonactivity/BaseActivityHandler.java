/*
 * Handler that offers each message to the activity's onMessage first and falls back to default
 * Handler handling only when onMessage returns false.
 */
package com.alterel.commonactivity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler
  extends Handler
{
  final BaseFragmentActivity activity;

  BaseActivityHandler(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    if (!this.activity.onMessage(message))
      super.handleMessage(message);
  }
}
