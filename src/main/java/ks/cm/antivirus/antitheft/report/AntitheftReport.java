package ks.cm.antivirus.antitheft.report;

/**
 * One event on the anti-theft lock screen. reportTheftLock sends eventType as click, unlockType
 * as locktype, result as status, then source and time (seconds) as time1.
 */
public class AntitheftReport
{
  public static final String eventName = "cmsecurity_antitheft_lock";
  public int eventType;
  public int result;
  public int time;
  public int source;
  public int unlockType;
}
