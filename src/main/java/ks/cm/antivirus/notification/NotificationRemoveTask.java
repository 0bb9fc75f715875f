/*
 * Runnable that cancels one notification by id and drops that id from the sender's
 * pendingRunnables. For id 502 it also sends an ActionReportEvent.
 */
package ks.cm.antivirus.notification;

import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportSender;

class NotificationRemoveTask implements Runnable {
  final NotificationSender notifier;

  final int notificationId;
  
  NotificationRemoveTask(final NotificationSender notifier, int id) {
    this.notifier = notifier;
    this.notificationId = id;
  }
  
  @Override
  public void run() {
    this.notifier.cancelNotification(this.notificationId);
    this.notifier.pendingRunnables.remove(this.notificationId);
    // Case 502 falls through to default, which only returns. So only id 502 sends a report, built
    // with event type 2 and action 1.
    switch (this.notificationId) {
      case 502: {
        ActionReportEvent action = new ActionReportEvent(2);
        action.setAction(1);
        ReportSender.getInstance().report(action);
      }
      default: {
        return;
      }
    }
  }
}
