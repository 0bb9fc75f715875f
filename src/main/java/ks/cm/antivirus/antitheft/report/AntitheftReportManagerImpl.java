package ks.cm.antivirus.antitheft.report;

import android.text.TextUtils;
import android.util.Base64;

import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Every method builds a key=value string joined by &, logs it, then passes it to KInfocClient
 * under a fixed event name. Values are appended unescaped, so a value that contains & or = ends up
 * inside the string as it is. Any exception from obtaining the client or from sending is
 * swallowed, so a caller cannot tell whether a report went out.
 */
public class AntitheftReportManagerImpl
  implements IAntitheftReportManager
{
  /**
   * The methods below pass the same text as a literal rather than through TAG.
   */
  public static final String TAG = "AntitheftReportManager";

  @Override
  public void reportActiveConnect(ActiveConnectReport paramActiveConnectReport)
  {
    // A null report sends nothing and logs nothing.
    if (paramActiveConnectReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    // Keys are sent exactly as spelled here. Example: success 1, duration 350, code 200, network 2
    // gives issucc=1&duration=350&reponse_code=200&network_type=2.
    localStringBuffer.append("issucc=");
    localStringBuffer.append(paramActiveConnectReport.isSuccess);
    localStringBuffer.append("&duration=");
    localStringBuffer.append(paramActiveConnectReport.duration);
    localStringBuffer.append("&reponse_code=");
    localStringBuffer.append(paramActiveConnectReport.responseCode);
    localStringBuffer.append("&network_type=");
    localStringBuffer.append(paramActiveConnectReport.networkType);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    // The log line is written before sending, so it appears even when the send fails.
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftActiveConnect\u3011:dataStr:" + localStringBuffer.toString());
    // The client lookup is inside the try as well, so a failure there is dropped in the same way
    // as a failed send.
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmssecurity_antitheft_connect_server", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  @Override
  public void reportAntitheftWipe(AntitheftWipeReport paramAntitheftWipeReport)
  {
    if (paramAntitheftWipeReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("wipetype=");
    localStringBuffer.append(paramAntitheftWipeReport.wipeType);
    localStringBuffer.append("&source=");
    localStringBuffer.append(paramAntitheftWipeReport.source);
    // The elapsed time goes out under the key time3.
    localStringBuffer.append("&time3=");
    localStringBuffer.append(paramAntitheftWipeReport.elapsedTime);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportAntitheftWipe\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_wipe", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  /**
   * There is no guard here. Any int is sent, for example 5 gives click=5.
   */
  @Override
  public void reportClick(int paramInt)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("click=");
    localStringBuffer.append(paramInt);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftClick\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_click", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  /**
   * The register id is an int and goes out as its decimal text.
   */
  @Override
  public void reportGcmRegister(GcmRegisterReport paramGcmRegisterReport)
  {
    if (paramGcmRegisterReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("registerid=");
    localStringBuffer.append(paramGcmRegisterReport.registerId);
    localStringBuffer.append("&duration=");
    localStringBuffer.append(paramGcmRegisterReport.duration);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftGcmRegister\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_registerid", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  @Override
  public void reportGcmToken(GcmTokenTimeReport paramGcmTokenTimeReport)
  {
    if (paramGcmTokenTimeReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("ishas=");
    localStringBuffer.append(paramGcmTokenTimeReport.hasToken);
    localStringBuffer.append("&duration=");
    localStringBuffer.append(paramGcmTokenTimeReport.duration);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftGcmToken\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmssecurity_antitheft_token_time", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  /**
   * The three fields go out as uninstall, notification and scanfinish under cmsecurity_refer2cm.
   */
  @Override
  public void reportGuideDownloadCm(ReportEvent paramReportEvent)
  {
    if (paramReportEvent == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("uninstall=");
    localStringBuffer.append(paramReportEvent.uninstall);
    localStringBuffer.append("&notification=");
    localStringBuffer.append(paramReportEvent.notification);
    localStringBuffer.append("&scanfinish=");
    localStringBuffer.append(paramReportEvent.eventType);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportGuideDownloadCm\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_refer2cm", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  @Override
  public void reportLocate(LocationReport paramLocationReport)
  {
    if (paramLocationReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    // Example: success 1, type 2, times 10, 20, 30 gives
    // locate_suc=1&locate_type=2&time1=10&time2=20&time3=30.
    localStringBuffer.append("locate_suc=");
    localStringBuffer.append(paramLocationReport.locateSuc);
    localStringBuffer.append("&locate_type=");
    localStringBuffer.append(paramLocationReport.locateType);
    localStringBuffer.append("&time1=");
    localStringBuffer.append(paramLocationReport.time1);
    localStringBuffer.append("&time2=");
    localStringBuffer.append(paramLocationReport.time2);
    localStringBuffer.append("&time3=");
    localStringBuffer.append(paramLocationReport.time3);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportLocate\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_locate2", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  @Override
  public void reportPushNotification(PushReport paramPushReport)
  {
    if (paramPushReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("notify_source=");
    localStringBuffer.append(paramPushReport.focus);
    localStringBuffer.append("&notify_push_type=");
    localStringBuffer.append(paramPushReport.category);
    // The keys notiy_action and notify_dailog_type are sent exactly as written here.
    localStringBuffer.append("&notiy_action=");
    localStringBuffer.append(paramPushReport.action);
    localStringBuffer.append("&notify_dailog_type=");
    localStringBuffer.append(paramPushReport.titleStyle);
    localStringBuffer.append("&notify_apk_name=");
    localStringBuffer.append(paramPushReport.packageName);
    localStringBuffer.append("&push_id=");
    localStringBuffer.append(paramPushReport.pushId);
    localStringBuffer.append("&ver=");
    // the reported version is fixed at 1
    localStringBuffer.append(1);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportPushNotification\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_push", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  /**
   * The caller's int is sent unchanged as with_url.
   */
  @Override
  public void reportSmsMonitor(int paramInt)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("with_url=");
    localStringBuffer.append(paramInt);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportSmsMonitor\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_sms_monitor", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  @Override
  public void reportSmsWarning(SmsWarningReport paramSmsWarningReport)
  {
    if (paramSmsWarningReport == null)
      return;
    // A null content is not encoded. StringBuffer then appends it as the four letters null. An
    // empty content gives content= with nothing after it.
    String content = paramSmsWarningReport.content;
    // non-empty content is sent Base64-encoded, otherwise as it is
    String encodedContent = !TextUtils.isEmpty(content) ? Base64.encodeToString(content.getBytes(), Base64.DEFAULT) : content;
    // Base64.DEFAULT wraps lines and ends with a newline, and getBytes() uses the
    // platform default charset. So "hi" becomes "aGk=\n", and any =, +, / or newline lands
    // unescaped in the string.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("content=");
    localStringBuffer.append(encodedContent);
    localStringBuffer.append("&op=");
    localStringBuffer.append(paramSmsWarningReport.op);
    localStringBuffer.append("&details=");
    localStringBuffer.append(paramSmsWarningReport.details);
    localStringBuffer.append("&share_details=");
    localStringBuffer.append(paramSmsWarningReport.shareDetails);
    localStringBuffer.append("&sms_type=");
    localStringBuffer.append(paramSmsWarningReport.smsType);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportSmsWarning\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_sms_warning", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  /**
   * Both codes go out unchecked, for example (1, 2) gives syslock_type=1&applock_type=2.
   */
  @Override
  public void reportSysLock(int paramInt1, int paramInt2)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("syslock_type=");
    localStringBuffer.append(paramInt1);
    localStringBuffer.append("&applock_type=");
    localStringBuffer.append(paramInt2);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportSysLock\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_syslock", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void reportTheftAccount(AntitheftReportData paramAntitheftReportData)
  {
    if (paramAntitheftReportData == null)
      return;
    // Example: account type 1, activate 1, times 5 and 8, local 0 gives
    // account_type=1&activate=1&time1=5&time2=8&local=0.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("account_type=");
    localStringBuffer.append(paramAntitheftReportData.type);
    localStringBuffer.append("&activate=");
    localStringBuffer.append(paramAntitheftReportData.result);
    localStringBuffer.append("&time1=");
    localStringBuffer.append(paramAntitheftReportData.submitSeconds);
    localStringBuffer.append("&time2=");
    localStringBuffer.append(paramAntitheftReportData.waitSeconds);
    localStringBuffer.append("&local=");
    localStringBuffer.append(paramAntitheftReportData.changeType);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftAccount\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_account", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  /**
   * This sends the same keys under the same event name as reportGcmRegister, not under
   * ActiveCancelReport.eventName. Records from both methods therefore share one event.
   */
  @Override
  public void reportTheftActive(ActiveCancelReport paramActiveCancelReport)
  {
    if (paramActiveCancelReport == null)
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("registerid=");
    localStringBuffer.append(paramActiveCancelReport.registerId);
    localStringBuffer.append("&duration=");
    localStringBuffer.append(paramActiveCancelReport.duration);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftActive\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_registerid", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void reportTheftLocate(TheftLocateReport paramTheftLocateReport)
  {
    if (paramTheftLocateReport == null)
      return;
    // The keys follow the order click, time1, time2, traffic, source, time3, and time3 comes after
    // source.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("click=");
    localStringBuffer.append(paramTheftLocateReport.click);
    localStringBuffer.append("&time1=");
    localStringBuffer.append(paramTheftLocateReport.time1);
    localStringBuffer.append("&time2=");
    localStringBuffer.append(paramTheftLocateReport.time2);
    localStringBuffer.append("&traffic=");
    localStringBuffer.append(paramTheftLocateReport.traffic);
    localStringBuffer.append("&source=");
    localStringBuffer.append(paramTheftLocateReport.source);
    localStringBuffer.append("&time3=");
    localStringBuffer.append(paramTheftLocateReport.time3);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftLocate\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      // The event name here is cmsecurity_antitheft_locate. reportLocate uses
      // cmsecurity_antitheft_locate2.
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_locate", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void reportTheftLock(AntitheftReport paramAntitheftReport)
  {
    if (paramAntitheftReport == null)
      return;
    // Example: click 1, lock type 2, status 0, source 3, time 40 gives
    // click=1&locktype=2&status=0&source=3&time1=40.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("click=");
    localStringBuffer.append(paramAntitheftReport.eventType);
    localStringBuffer.append("&locktype=");
    localStringBuffer.append(paramAntitheftReport.unlockType);
    localStringBuffer.append("&status=");
    localStringBuffer.append(paramAntitheftReport.result);
    localStringBuffer.append("&source=");
    localStringBuffer.append(paramAntitheftReport.source);
    localStringBuffer.append("&time1=");
    localStringBuffer.append(paramAntitheftReport.time);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftLock\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_lock", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void reportTheftScream(TheftScreamReport paramTheftScreamReport)
  {
    if (paramTheftScreamReport == null)
      return;
    // Here source sits between time1 and time2 in the string.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("click=");
    localStringBuffer.append(paramTheftScreamReport.click);
    localStringBuffer.append("&time1=");
    localStringBuffer.append(paramTheftScreamReport.time1);
    localStringBuffer.append("&source=");
    localStringBuffer.append(paramTheftScreamReport.source);
    localStringBuffer.append("&time2=");
    localStringBuffer.append(paramTheftScreamReport.time2);
    MobileDubaApplication localMobileDubaApplication = MobileDubaApplication.getInstance();
    DebugLog.log("AntitheftReportManager", "\u3010reportTheftScream\u3011:dataStr:" + localStringBuffer.toString());
    try
    {
      KInfocClient.getInstance(localMobileDubaApplication).reportData("cmsecurity_antitheft_scream", localStringBuffer.toString());
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Not part of the interface. It turns the enum codes into an AntitheftWipeReport and sends it
   * through reportAntitheftWipe.
   */
  public void reportWipe(AdminPermissionState paramAdminPermissionState, WipeSource paramWipeSource, int paramInt)
  {
    AntitheftWipeReport localAntitheftWipeReport = new AntitheftWipeReport();
    // A null state or source throws NullPointerException here, before reportAntitheftWipe's null
    // check can apply. Example: WithDeviceAdministratorPermission, Remote, 30 sends
    // wipetype=1&source=2&time3=30.
    localAntitheftWipeReport.wipeType = paramAdminPermissionState.value;
    localAntitheftWipeReport.source = paramWipeSource.value;
    localAntitheftWipeReport.elapsedTime = paramInt;
    reportAntitheftWipe(localAntitheftWipeReport);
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

  public void report(ActiveCancelReport report)
  {
    reportTheftActive(report);
  }

  public void report(ActiveConnectReport report)
  {
    reportActiveConnect(report);
  }

  public void report(AntitheftReport report)
  {
    reportTheftLock(report);
  }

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
