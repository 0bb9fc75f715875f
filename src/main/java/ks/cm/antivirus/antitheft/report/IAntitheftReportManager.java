/*
 * Declares sixteen report methods, one per event, each taking either a report object or raw ints.
 * AntitheftReportManagerImpl implements every one of them by building a key=value string, logging
 * it and passing it to the reporting client.
 */
package ks.cm.antivirus.antitheft.report;

public abstract interface IAntitheftReportManager
{
  public abstract void reportActiveConnect(ActiveConnectReport report);

  public abstract void reportAntitheftWipe(AntitheftWipeReport report);

  /**
   * reportClick, reportSmsMonitor and reportSysLock take ints directly, so implementations have no
   * null report to skip.
   */
  public abstract void reportClick(int click);

  public abstract void reportGcmRegister(GcmRegisterReport report);

  public abstract void reportGcmToken(GcmTokenTimeReport report);

  public abstract void reportGuideDownloadCm(ReportEvent report);

  public abstract void reportLocate(LocationReport report);

  public abstract void reportPushNotification(PushReport report);

  public abstract void reportSmsMonitor(int withUrl);

  public abstract void reportSmsWarning(SmsWarningReport report);

  public abstract void reportSysLock(int sysLockType, int appLockType);

  public abstract void reportTheftAccount(AntitheftReportData report);

  public abstract void reportTheftActive(ActiveCancelReport report);

  public abstract void reportTheftLocate(TheftLocateReport report);

  public abstract void reportTheftLock(AntitheftReport report);

  public abstract void reportTheftScream(TheftScreamReport report);
}
