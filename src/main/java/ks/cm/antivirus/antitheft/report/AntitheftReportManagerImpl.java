/*
 * Turns each antitheft event into a string of key=value pairs joined by &, writes it to DebugLog,
 * and hands it with a fixed event name to the KInfocClient obtained from the MobileDubaApplication
 * instance. Every interface method follows the same build, log and send path, and none of them
 * keeps state between calls, so calls can come in any order. The report overloads, submit and
 * reportWipe only route to those methods; reportWipe first builds an AntitheftWipeReport from two
 * enums. A method given a null report object returns before it builds or logs anything.
 */
package ks.cm.antivirus.antitheft.report;

import android.text.TextUtils;
import android.util.Base64;

import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.MobileDubaApplication;

public class AntitheftReportManagerImpl
  implements IAntitheftReportManager
{
  /**
   * Matches the tag string that each method passes to DebugLog as a literal, so changing this
   * field alone does not change the log tag.
   */
  public static final String TAG = "AntitheftReportManager";

  /**
   * Sends the connect-to-server outcome under cmssecurity_antitheft_connect_server; isSuccess 1,
   * duration 500, responseCode 200 and networkType 1 give
   * issucc=1&duration=500&reponse_code=200&network_type=1, with the keys spelled exactly as they
   * are sent.
   */
  @Override
  public void reportActiveConnect(ActiveConnectReport report)
  {
    // A null report is dropped here, so nothing is logged or sent; the other object-taking methods
    // check for null in the same way.
    if (report == null)
      return;
    // Each int is appended in decimal with no escaping, so the order of the appends fixes the
    // order of the keys in the data.
    StringBuffer buffer = new StringBuffer();
    buffer.append("issucc=");
    buffer.append(report.isSuccess);
    buffer.append("&duration=");
    buffer.append(report.duration);
    buffer.append("&reponse_code=");
    buffer.append(report.responseCode);
    buffer.append("&network_type=");
    buffer.append(report.networkType);
    // The application instance supplies the context that KInfocClient.getInstance takes; this
    // lookup and the log call sit outside the try, so only failures in getInstance or reportData
    // are caught below.
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftActiveConnect\u3011:dataStr:" + buffer.toString());
    try
    {
      // The event name is written as a literal rather than read from
      // ActiveConnectReport.eventName, so a rename has to be made in both places.
      KInfocClient.getInstance(application).reportData("cmssecurity_antitheft_connect_server", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      // Any Exception from the client is swallowed, so a failed send returns quietly and leaves
      // only the debug log line above.
      return;
    }
  }

  /**
   * Sends a wipe event under cmsecurity_antitheft_wipe, where elapsedTime goes out under the key
   * time3; wipeType 1, source 3 and elapsedTime 12 give wipetype=1&source=3&time3=12.
   */
  @Override
  public void reportAntitheftWipe(AntitheftWipeReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("wipetype=");
    buffer.append(report.wipeType);
    buffer.append("&source=");
    buffer.append(report.source);
    buffer.append("&time3=");
    buffer.append(report.elapsedTime);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportAntitheftWipe\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_wipe", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Takes a bare int, so there is no null check; click 5 is sent as click=5 under
   * cmsecurity_antitheft_click.
   */
  @Override
  public void reportClick(int click)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("click=");
    buffer.append(click);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftClick\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_click", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Sends registerId and duration as registerid and duration under
   * cmsecurity_antitheft_registerid; reportTheftActive builds the same two keys under the same
   * event name.
   */
  @Override
  public void reportGcmRegister(GcmRegisterReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("registerid=");
    buffer.append(report.registerId);
    buffer.append("&duration=");
    buffer.append(report.duration);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftGcmRegister\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_registerid", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * hasToken is written under the key ishas; hasToken 1 and duration 800 give
   * ishas=1&duration=800, sent under cmssecurity_antitheft_token_time.
   */
  @Override
  public void reportGcmToken(GcmTokenTimeReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("ishas=");
    buffer.append(report.hasToken);
    buffer.append("&duration=");
    buffer.append(report.duration);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftGcmToken\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmssecurity_antitheft_token_time", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * The eventType field of ReportEvent is written under the key scanfinish, after uninstall and
   * notification, and the event name is cmsecurity_refer2cm.
   */
  @Override
  public void reportGuideDownloadCm(ReportEvent report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("uninstall=");
    buffer.append(report.uninstall);
    buffer.append("&notification=");
    buffer.append(report.notification);
    buffer.append("&scanfinish=");
    buffer.append(report.eventType);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportGuideDownloadCm\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_refer2cm", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Writes five values in the fixed order locate_suc, locate_type, time1, time2, time3 under
   * cmsecurity_antitheft_locate2, which is a different event from the cmsecurity_antitheft_locate
   * used by reportTheftLocate.
   */
  @Override
  public void reportLocate(LocationReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("locate_suc=");
    buffer.append(report.locateSuc);
    buffer.append("&locate_type=");
    buffer.append(report.locateType);
    buffer.append("&time1=");
    buffer.append(report.time1);
    buffer.append("&time2=");
    buffer.append(report.time2);
    buffer.append("&time3=");
    buffer.append(report.time3);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportLocate\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_locate2", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * The keys sent differ from the PushReport field names: focus goes out as notify_source,
   * category as notify_push_type, action as notiy_action, titleStyle as notify_dailog_type and
   * packageName as notify_apk_name. Renaming a field therefore leaves the data unchanged, while
   * editing a key string changes what is sent.
   */
  @Override
  public void reportPushNotification(PushReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("notify_source=");
    buffer.append(report.focus);
    buffer.append("&notify_push_type=");
    buffer.append(report.category);
    buffer.append("&notiy_action=");
    buffer.append(report.action);
    buffer.append("&notify_dailog_type=");
    buffer.append(report.titleStyle);
    buffer.append("&notify_apk_name=");
    buffer.append(report.packageName);
    buffer.append("&push_id=");
    buffer.append(report.pushId);
    buffer.append("&ver=");
    // the reported version is fixed at 1
    buffer.append(1);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportPushNotification\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_push", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Takes a bare int and has no null check; withUrl 1 is sent as with_url=1 under
   * cmsecurity_sms_monitor.
   */
  @Override
  public void reportSmsMonitor(int withUrl)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("with_url=");
    buffer.append(withUrl);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportSmsMonitor\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_sms_monitor", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Only content is transformed before sending; op, details, shareDetails and smsType are appended
   * as plain ints under cmsecurity_sms_warning.
   */
  @Override
  public void reportSmsWarning(SmsWarningReport report)
  {
    if (report == null)
      return;
    String content = report.content;
    // non-empty content is sent Base64-encoded, otherwise as it is
    String encodedContent = !TextUtils.isEmpty(content) ? Base64.encodeToString(content.getBytes(), Base64.DEFAULT) : content;
    // Base64.DEFAULT wraps lines and ends with a newline, and getBytes() uses the
    // platform default charset. So "hi" becomes "aGk=\n", and any =, +, / or newline lands
    // unescaped in the string.
    StringBuffer buffer = new StringBuffer();
    buffer.append("content=");
    // With content null, TextUtils.isEmpty is true, encodedContent stays null and StringBuffer
    // appends the text null, so the data starts content=null; an empty content instead gives
    // content= followed directly by &op=.
    buffer.append(encodedContent);
    buffer.append("&op=");
    buffer.append(report.op);
    buffer.append("&details=");
    buffer.append(report.details);
    buffer.append("&share_details=");
    buffer.append(report.shareDetails);
    buffer.append("&sms_type=");
    buffer.append(report.smsType);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportSmsWarning\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_sms_warning", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Sends two ints, syslock_type and then applock_type, under cmsecurity_syslock; the arguments 2
   * and 1 give syslock_type=2&applock_type=1.
   */
  @Override
  public void reportSysLock(int sysLockType, int appLockType)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("syslock_type=");
    buffer.append(sysLockType);
    buffer.append("&applock_type=");
    buffer.append(appLockType);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportSysLock\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_syslock", buffer.toString());
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Field names and keys differ: type goes out as account_type, result as activate, submitSeconds
   * as time1, waitSeconds as time2 and changeType as local, all under
   * cmsecurity_antitheft_account.
   */
  @Override
  public void reportTheftAccount(AntitheftReportData report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("account_type=");
    buffer.append(report.type);
    buffer.append("&activate=");
    buffer.append(report.result);
    buffer.append("&time1=");
    buffer.append(report.submitSeconds);
    buffer.append("&time2=");
    buffer.append(report.waitSeconds);
    buffer.append("&local=");
    buffer.append(report.changeType);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftAccount\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_account", buffer.toString());
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Builds the registerid and duration pair from an ActiveCancelReport and sends it under
   * cmsecurity_antitheft_registerid.
   */
  @Override
  public void reportTheftActive(ActiveCancelReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("registerid=");
    buffer.append(report.registerId);
    buffer.append("&duration=");
    buffer.append(report.duration);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftActive\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_registerid", buffer.toString());
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Appends the six values in the order that TheftLocateReport declares them, click through time3,
   * and sends them under cmsecurity_antitheft_locate.
   */
  @Override
  public void reportTheftLocate(TheftLocateReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("click=");
    buffer.append(report.click);
    buffer.append("&time1=");
    buffer.append(report.time1);
    buffer.append("&time2=");
    buffer.append(report.time2);
    buffer.append("&traffic=");
    buffer.append(report.traffic);
    buffer.append("&source=");
    buffer.append(report.source);
    buffer.append("&time3=");
    buffer.append(report.time3);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftLocate\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_locate", buffer.toString());
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * AntitheftReport fields are renamed in the data: eventType goes out as click, unlockType as
   * locktype, result as status and time as time1, all under cmsecurity_antitheft_lock.
   */
  @Override
  public void reportTheftLock(AntitheftReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("click=");
    buffer.append(report.eventType);
    buffer.append("&locktype=");
    buffer.append(report.unlockType);
    buffer.append("&status=");
    buffer.append(report.result);
    buffer.append("&source=");
    buffer.append(report.source);
    buffer.append("&time1=");
    buffer.append(report.time);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftLock\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_lock", buffer.toString());
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Writes click, time1, source and time2 in that order, so source sits between the two times; the
   * event name is cmsecurity_antitheft_scream.
   */
  @Override
  public void reportTheftScream(TheftScreamReport report)
  {
    if (report == null)
      return;
    StringBuffer buffer = new StringBuffer();
    buffer.append("click=");
    buffer.append(report.click);
    buffer.append("&time1=");
    buffer.append(report.time1);
    buffer.append("&source=");
    buffer.append(report.source);
    buffer.append("&time2=");
    buffer.append(report.time2);
    MobileDubaApplication application = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftScream\u3011:dataStr:" + buffer.toString());
    try
    {
      KInfocClient.getInstance(application).reportData("cmsecurity_antitheft_scream", buffer.toString());
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Converts the two enums to their int codes and forwards the report to reportAntitheftWipe, so a
   * null state or source throws NullPointerException here instead of being dropped.
   * WithoutDeviceAdministratorPermission, Remote and 30 give wipetype=2&source=2&time3=30.
   */
  public void reportWipe(AdminPermissionState state, WipeSource source, int elapsedTime)
  {
    AntitheftWipeReport report = new AntitheftWipeReport();
    report.wipeType = state.value;
    report.source = source.value;
    report.elapsedTime = elapsedTime;
    reportAntitheftWipe(report);
  }

  /**
   * Sends one report of any kind through the matching report method: an int alone is a click,
   * two ints a system-lock state.
   */
  public void report(int click)
  {
    reportClick(click);
  }

  public void report(int sysLockType, int appLockType)
  {
    reportSysLock(sysLockType, appLockType);
  }

  /**
   * Overloads are chosen only by the static type of the argument, so a bare report(null) does not
   * compile because several overloads match; a typed null reaches the null check of the target
   * method and is dropped.
   */
  public void report(ActiveCancelReport report)
  {
    reportTheftActive(report);
  }

  public void report(ActiveConnectReport report)
  {
    reportActiveConnect(report);
  }

  /**
   * An AntitheftReport is routed to the lock event, not to the account event.
   */
  public void report(AntitheftReport report)
  {
    reportTheftLock(report);
  }

  /**
   * An AntitheftReportData is routed to the account event.
   */
  public void report(AntitheftReportData report)
  {
    reportTheftAccount(report);
  }

  public void report(AntitheftWipeReport report)
  {
    reportAntitheftWipe(report);
  }

  public void report(GcmRegisterReport report)
  {
    reportGcmRegister(report);
  }

  public void report(GcmTokenTimeReport report)
  {
    reportGcmToken(report);
  }

  public void report(LocationReport report)
  {
    reportLocate(report);
  }

  public void report(PushReport report)
  {
    reportPushNotification(report);
  }

  /** The same as report(PushReport). */
  public void submit(PushReport report)
  {
    reportPushNotification(report);
  }

  /**
   * A ReportEvent is routed to reportGuideDownloadCm and is sent as cmsecurity_refer2cm.
   */
  public void report(ReportEvent report)
  {
    reportGuideDownloadCm(report);
  }

  public void report(SmsWarningReport report)
  {
    reportSmsWarning(report);
  }

  public void report(TheftLocateReport report)
  {
    reportTheftLocate(report);
  }

  public void report(TheftScreamReport report)
  {
    reportTheftScream(report);
  }
}
