package ks.cm.antivirus.notification;

import android.content.Intent;

public class NotificationInfo {
  public int priority;
  
  public String packageName;
  
  public String title;
    
  public String message;
  
  public boolean dismissible;
  
  /**
   * Package-private, so code outside this package sets it through setIntent.
   */
  Intent intent;
  
  public void setIntent(Intent intent) {
    this.intent = intent;
  }
}
