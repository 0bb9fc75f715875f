/*
 * Turns the flag holder objects into integer bitmasks and writes them, with a remapped threat
 * type, as the cmsecurity_scan_monitor payload. setFlags reads each holder's package-private
 * booleans once and stores the packed ints. Later changes to a holder are not seen until setFlags
 * is called again. toString then joins those ints with a device time in seconds and protocol
 * version 1.
 */
package ks.cm.antivirus.report;

public class ScanMonitorEvent extends ReportEvent {


    public final static String EVENT_NAME = "cmsecurity_scan_monitor";

    public final static int APP_FLAG_1 = 1;
    public final static int APP_FLAG_2 = 2;
    public final static int APP_FLAG_4 = 4;

    public final static int SETTING_FLAG_1 = 1;
    public final static int SETTING_FLAG_2 = 2;
    public final static int SETTING_FLAG_4 = 4;
    public final static int SETTING_FLAG_8 = 8;

    public final static int OTHER_FLAG_1 = 1;
    public final static int OTHER_FLAG_2 = 2;

    public final static int URL_FLAG_1 = 1;
    public final static int URL_FLAG_2 = 2;
    public final static int URL_FLAG_4 = 4;
    public final static int URL_FLAG_8 = 8;

    public final static int THREAT_TYPE_1 = 1;
    public final static int JUNK_TYPE_1 = 1;
    public final static int JUNK_TYPE_2 = 2;
    public final static int JUNK_TYPE_3 = 3;
    public final static int JUNK_TYPE_4 = 4;

    private static final short VERSION = 1; //协议版本


    /**
     * All six fields stay 0 until setFlags runs, so calling toString before that reports zeros.
     */
    private int appFlags;
    private int settingFlags;
    private int otherFlags;
    private int urlFlags;
    private int junkFlags;
    private int threatType;


    /**
     * @param appFlags 应用威胁标志
     * @param settingFlags 设置威胁标志
     * @param otherFlags 其他威胁标志
     * @param urlFlags URL威胁标志
     * @param junkFlags 垃圾威胁标志
     * @param threatType 威胁类型
     */
     public void  setFlags(AppFlags appFlags, SettingFlags settingFlags, OtherFlags otherFlags,
            UrlFlags urlFlags, JunkFlags junkFlags, int threatType){
         // Every holder must be non-null. A null one throws NullPointerException, leaving the
         // fields before it assigned and the ones after it unchanged.
         this.appFlags = packAppFlags(appFlags.flagA, appFlags.flagB, appFlags.flagC);
         this.settingFlags = packSettingFlags(settingFlags.flagA,settingFlags.flagB,settingFlags.flagC,settingFlags.flagD);
         this.otherFlags = packOtherFlags(otherFlags.flagA, otherFlags.flagB);
         this.urlFlags = packUrlFlags(urlFlags.flagA,urlFlags.flagB,urlFlags.flagC,urlFlags.flagD);
         this.junkFlags = toBit(junkFlags.flag);
         this.threatType = mapThreatType(threatType);
     }

    /**
     * Each true flag adds its bit value, A as 1, B as 2 and C as 4, so A and C true gives 5. The
     * first branch assigns rather than adds, which gives the same result because rs starts at 0.
     */
    private int packAppFlags(boolean flagA, boolean flagB,boolean flagC){
        int rs = 0;
        if (flagA){
            rs = APP_FLAG_1;
        }
        if (flagB){
            rs = rs + APP_FLAG_2;
        }
        if(flagC){
            rs = rs + APP_FLAG_4;
        }
        return rs;
    }

    /**
     * Uses the same scheme with four bits, 1, 2, 4 and 8, so results range from 0 to 15; for
     * example, B and D true gives 10.
     */
    private int packSettingFlags (boolean flagA ,boolean flagB,boolean flagC, boolean flagD){
        int rs = 0;
        if (flagA){
            rs = SETTING_FLAG_1;
        }
        if (flagB){
            rs = rs + SETTING_FLAG_2;
        }
        if (flagC){
            rs = rs + SETTING_FLAG_4;

        }
        if (flagD){
            rs = rs + SETTING_FLAG_8;
        }
        return rs;
    }

    private int packOtherFlags (boolean flagA ,boolean flagB){
        int rs = 0;
        if (flagA){
            rs = OTHER_FLAG_1;
        }
        if (flagB){
            rs = rs + OTHER_FLAG_2;
        }
        return rs;
    }

    private int packUrlFlags (boolean flagA ,boolean flagB,boolean flagC, boolean flagD){
        int rs = 0;
        if (flagA){
            rs = URL_FLAG_1;
        }
        if (flagB){
            rs = rs + URL_FLAG_2;
        }
        if (flagC){
            rs = rs + URL_FLAG_4;

        }
        if (flagD){
            rs = rs + URL_FLAG_8;
        }
        return rs;
    }

    private int toBit(boolean flag){
        return flag? 1:0;
    }

    // maps the caller's threat type to the reported value
    private int mapThreatType(int flag){
        int rs = 0;
        // Input 1 becomes 2, 2 becomes 3, 3 becomes 1 and 4 stays 4. Any other value, including 0
        // or a negative, becomes 0.
        switch (flag){
            case 1:
                rs = 2;
                break;
            case 2:
                rs = 3;
                break;
            case 3:
                rs = 1;
                break;
            case 4:
                rs = 4;
                break;
            default:
                rs = 0;
        }
        return rs;
    }


    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public String toString() {

        // device_time is read at each call, in whole seconds, so two calls on the same event can
        // return different strings.
        return "threat_app=" + appFlags +
               "&threat_setting=" + settingFlags +
                "&threat_others=" + otherFlags +
               "&threat_url=" + urlFlags +
                "&threat_junk=" + junkFlags +
                "&threattype=" +  threatType +
                "&device_time=" + System.currentTimeMillis() / 1000 +
               "&ver=" + VERSION;
    }
}
