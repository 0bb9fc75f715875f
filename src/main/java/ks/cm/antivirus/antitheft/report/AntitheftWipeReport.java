/*
 * Holds the three ints that reportAntitheftWipe sends as wipetype, source and time3.
 */
package ks.cm.antivirus.antitheft.report;

public class AntitheftWipeReport
{
  public static final String eventName = "cmsecurity_antitheft_wipe";
  public int elapsedTime;
  public int source;
  public int wipeType;
}
