/*
 * Holds the inputs of reportSmsWarning; non-empty content is Base64-encoded, while op, details,
 * shareDetails and smsType are sent unchanged.
 */
package ks.cm.antivirus.antitheft.report;

public class SmsWarningReport
{
  public static final String eventName = "cmsecurity_sms_warning";
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public String content;
  public int details;
  public int op;
  public int shareDetails;
  public int smsType;
}
