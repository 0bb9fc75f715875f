package ks.cm.antivirus.antitheft.report;

/**
 * A remote alarm ("scream"/"yell"): click counts the alarms, time1 is when it rang and time2 when
 * the command arrived (seconds), source where it came from (ActionSource).
 */
public class TheftScreamReport
{
  public static final String eventName = "cmsecurity_antitheft_scream";
  public int click;
  public int time1;
  public int source;
  public int time2;
}
