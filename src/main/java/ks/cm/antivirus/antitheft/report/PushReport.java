package ks.cm.antivirus.antitheft.report;

/**
 * One push message event. reportPushNotification sends focus as notify_source, category as
 * notify_push_type, action, titleStyle as notify_dailog_type, packageName as notify_apk_name and
 * pushId.
 */
public class PushReport
{
  public static final String eventName = "cmsecurity_push";
  /** 1 message box, 2 pop-up dialog. */
  public int category;
  public int titleStyle;
  /** How the message showed up, e.g. 7 received, 9 invalid. */
  public int focus;
  public int action;
  public String packageName;
  public int pushId;
}
