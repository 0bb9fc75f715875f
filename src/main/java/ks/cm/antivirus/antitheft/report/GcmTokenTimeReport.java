/*
 * Holds hasToken and duration; reportGcmToken sends hasToken under the key ishas, followed by
 * duration.
 */
package ks.cm.antivirus.antitheft.report;

public class GcmTokenTimeReport
{
  public static final String eventName = "cmssecurity_antitheft_token_time";
  public static final int FLAG_0 = 0;
  public static final int FLAG_1 = 1;
  public int duration;
  public int hasToken;
}
