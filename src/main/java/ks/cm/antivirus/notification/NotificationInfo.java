package ks.cm.antivirus.notification;

import android.content.Intent;

public class NotificationInfo {
  public int priority;
  
  public String packageName;
  
  public String title;
    
  public String message;
  
  public boolean dismissible;

  /** Shows the notification even when the scan found nothing. */
  public boolean forceShow;

  /** The app the notification is about, for the result screen it opens. */
  public String appName;

  public String appPath;
  
  /**
   * Package-private, so code outside this package sets it through setIntent.
   */
  Intent intent;
  
  public void setIntent(Intent intent) {
    this.intent = intent;
  }
}
