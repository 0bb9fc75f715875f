package ks.cm.antivirus.antitheft.report;

/**
 * The outcome of an account change in the anti-theft settings. reportTheftAccount sends type as
 * account_type, result as activate, submitSeconds and waitSeconds as time1 and time2, and
 * changeType as local.
 */
public class AntitheftReportData
{
  public static final String eventName = "cmsecurity_antitheft_account";
  public int type;
  public int changeType;
  public int result;
  public int submitSeconds;
  public int waitSeconds;
}
