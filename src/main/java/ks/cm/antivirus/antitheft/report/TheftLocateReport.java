/*
 * Holds the six ints that reportTheftLocate sends, in this same field order.
 */
package ks.cm.antivirus.antitheft.report;

public class TheftLocateReport
{
  public static final String eventName = "cmsecurity_antitheft_locate";
  public int click;
  public int time1;
  public int time2;
  public int traffic;
  public int source;
  public int time3;
}
