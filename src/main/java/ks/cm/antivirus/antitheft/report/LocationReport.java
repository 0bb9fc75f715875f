package ks.cm.antivirus.antitheft.report;

/**
 * reportLocate sends all five fields under cmsecurity_antitheft_locate2.
 */
public class LocationReport
{
  public static final String eventName = "cmsecurity_antitheft_locate2";
  public int locateSuc;
  public int locateType;
  public int time1;
  public int time2;
  public int time3;
}
