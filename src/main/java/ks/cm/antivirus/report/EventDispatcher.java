/*
 * Sends URL-related report events through KInfocClient. Each dispatch overload skips null events
 * and builds an ampersand-joined key=value string from the event's fields with a fixed ver,
 * posting it under a fixed event name. mapRiskyUrlType turns a ScanSubType into the numeric
 * url_type stored in RiskyUrlEvent.
 */
package ks.cm.antivirus.report;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.ScanSubType;

public class EventDispatcher {
    @SuppressWarnings("unused")
	private static final String TAG = EventDispatcher.class.getSimpleName();

    /**
     * Each listed risky-URL subtype maps to its own code, from 9 for RISKY_URL_TRACE down to 1 for
     * RISKY_URL_XXX_ONLY; any other subtype, including null, gives 0.
     */
    static short mapRiskyUrlType(ScanSubType type) {
        if (type == ScanSubType.RISKY_URL_TRACE) {
            return 9;
        } else if (type == ScanSubType.RISKY_URL_MEDICAL_ONLY) {
            return 5;
        } else if (type == ScanSubType.RISKY_URL_FINANCIAL_ONLY) {
            return 4;
        } else if (type == ScanSubType.RISKY_URL_XXX_AND_FISHING) {
            return 3;
        } else if (type == ScanSubType.RISKY_URL_FISHING_ONLY) {
            return 2;
        } else if (type == ScanSubType.RISKY_URL_XXX_ONLY) {
            return 1;
        }
        return 0;
    }

    public static void reportRiskyUrl(RiskyUrlEvent event) {
        StringBuffer sb = new StringBuffer();
        sb.append("url_type=").append(event.urlType);
        sb.append("&operation=").append(event.operation);
        // ver is 3 for this event and 2 in reportUrlClean.
        sb.append("&ver=").append(3);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext()).reportData("cmsecurity_urlclean_url_page", sb.toString());
    }

    public static void reportUrlClean(UrlCleanOperationEvent event) {
        StringBuffer sb = new StringBuffer();
        sb.append("url_type=").append(event.urlType);
        sb.append("&url_type_new=").append(event.urlTypeNew);
        sb.append("&operation=").append(event.operation);
        sb.append("&sex_num=").append(event.sexNum);
        sb.append("&malicious_url_num=").append(event.maliciousUrlNum);
        sb.append("&ver=").append(2);
        sb.append("&url_way=").append(event.urlWay);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext()).reportData("cmsecurity_urlclean", sb.toString());
    }

    /**
     * Null events are ignored rather than reported.
     */
    public static void dispatch(UrlCleanOperationEvent event) {
        if (event != null) {
            reportUrlClean(event);
        }
    }

    public static void dispatch(RiskyUrlEvent event) {
        if (event != null) {
            reportRiskyUrl(event);
        }
    }
}
