/*
 * Holds registerId and duration, which reportTheftActive sends under the registerid and duration
 * keys.
 */
package ks.cm.antivirus.antitheft.report;

public class ActiveCancelReport
{
  public static final String eventName = "cmssecurity_antitheft_active_cancel";
  public static final int FLAG_0 = 0;
  public static final int FLAG_1 = 1;
  public int duration;
  public int registerId;
}
