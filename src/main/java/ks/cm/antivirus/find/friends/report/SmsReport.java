/*
 * Deprecated record that maps an ErrorInfo's type to an SMS type code: FIRST to FOURTH give 1 to
 * 4.
 */
package ks.cm.antivirus.find.friends.report;

import ks.cm.antivirus.find.friends.ErrorInfo;
import ks.cm.antivirus.find.friends.ErrorType;

@Deprecated
public class SmsReport
{
    public static final String TABLE_NAME = "cmsecurity_findfamily_sendSMS";
    public int smsType = 0;

    public SmsReport(ErrorInfo info)
    {
        // A null info throws NullPointerException here, and any type other than these four leaves
        // smsType at 0.
        if (info.type == ErrorType.FIRST)
        {
            this.smsType = 1;
        }
        else if (info.type == ErrorType.SECOND)
        {
            this.smsType = 2;
        }
        else if (info.type == ErrorType.THIRD)
        {
            this.smsType = 3;
        }
        else if (info.type == ErrorType.FOURTH)
        {
            this.smsType = 4;
        }
    }
}
