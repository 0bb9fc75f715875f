package ks.cm.antivirus.antitheft.report;

/**
 * Receives anti-theft usage reports. The only implementation shown turns each report into one
 * ampersand-joined key=value string under a fixed event name. It ignores null report objects and
 * drops send failures.
 */
public abstract interface IAntitheftReportManager
{
  public abstract void reportActiveConnect(ActiveConnectReport paramActiveConnectReport);

  public abstract void reportAntitheftWipe(AntitheftWipeReport paramAntitheftWipeReport);

  public abstract void reportClick(int paramInt);

  public abstract void reportGcmRegister(GcmRegisterReport paramGcmRegisterReport);

  public abstract void reportGcmToken(GcmTokenTimeReport paramGcmTokenTimeReport);

  public abstract void reportGuideDownloadCm(ReportEvent paramReportEvent);

  public abstract void reportLocate(LocationReport paramLocationReport);

  public abstract void reportPushNotification(PushReport paramPushReport);

  public abstract void reportSmsMonitor(int paramInt);

  public abstract void reportSmsWarning(SmsWarningReport paramSmsWarningReport);

  /**
   * The first int is sent as syslock_type and the second as applock_type.
   */
  public abstract void reportSysLock(int paramInt1, int paramInt2);

  public abstract void reportTheftAccount(AntitheftReportData paramAntitheftReportData);

  public abstract void reportTheftActive(ActiveCancelReport paramActiveCancelReport);

  public abstract void reportTheftLocate(TheftLocateReport paramTheftLocateReport);

  public abstract void reportTheftLock(AntitheftReport paramAntitheftReport);

  public abstract void reportTheftScream(TheftScreamReport paramTheftScreamReport);
}
