/*
 * Holds only the event name; reportSmsMonitor takes its data as a bare int.
 */
package ks.cm.antivirus.antitheft.report;

public class SmsMonitorReport
{
  public static final String eventName = "cmsecurity_sms_monitor";
}
