package ks.cm.antivirus.antitheft.report;

/**
 * The prompt to get the companion app. reportGuideDownloadCm sends uninstall, notification and
 * eventType (the scan-finish page's case, 1 to 3) as scanfinish.
 */
public class ReportEvent
{
  public static final String eventName = "cmsecurity_refer2cm";
  public int uninstall;
  public int notification;
  public int eventType;
}
