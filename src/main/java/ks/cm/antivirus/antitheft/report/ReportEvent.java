package ks.cm.antivirus.antitheft.report;

/**
 * The prompt to get the companion app. reportGuideDownloadCm sends uninstall, notification and
 * scanFinish; eventType tells where the prompt was shown.
 */
public class ReportEvent
{
  public static final String eventName = "cmsecurity_refer2cm";
  public int eventType;
  public int uninstall;
  public int notification;
  public int scanFinish;
}
