/*
 * Holds the four ints that reportActiveConnect sends as issucc, duration, reponse_code and
 * network_type, in that order.
 */
package ks.cm.antivirus.antitheft.report;

public class ActiveConnectReport
{
  public static final String eventName = "cmssecurity_antitheft_connect_server";
  public static final int FLAG_0 = 0;
  public static final int FLAG_1 = 1;
  public int duration;
  public int isSuccess;
  public int networkType;
  public int responseCode;
}
