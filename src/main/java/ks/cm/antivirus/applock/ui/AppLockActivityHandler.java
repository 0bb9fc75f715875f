/*
 * Handles messages on the looper of the thread that created it (the no-argument Handler
 * constructor binds to that thread) and applies them to the activity's app list adapter. A message
 * with what 0 sets a filter, a message with what 1 replaces the list, and any other code is
 * ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AppLockActivityHandler extends Handler {

    final AppLockActivity activity;

    AppLockActivityHandler(final AppLockActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 切换到Tab
            case 0: {
                // String.valueOf turns a null obj into the text "null", so a missing tab name
                // still sets a filter instead of throwing.
                this.activity.appListAdapter.setFilter(String.valueOf(message.obj));
                break;
            }
            // 刷新应用列表
            case 1: {
                // The payload is cast without a type check. The adapter is refreshed and notified
                // before onAppListLoaded runs, so that callback already sees the new items.
                ArrayList objects = (ArrayList) message.obj;
                this.activity.appListAdapter.setItems(objects);
                this.activity.appListAdapter.refresh();
                this.activity.appListAdapter.notifyDataSetChanged();
                this.activity.onAppListLoaded();
                break;
            }
            default: {
                break;
            }
        }
    }

}
