/*
 * Holds registerId and duration for reportGcmRegister, which sends them as registerid and
 * duration.
 */
package ks.cm.antivirus.antitheft.report;

public class GcmRegisterReport
{
  public static final String eventName = "cmsecurity_antitheft_registerid";
  public static final int FLAG_1 = 1;
  public int duration;
  public int registerId;
}
