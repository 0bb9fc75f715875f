/*
 * Immutable record of one risky-URL report, holding a url_type code and an operation, which
 * EventDispatcher.reportRiskyUrl reads when the event is dispatched.
 */
package ks.cm.antivirus.report;

import ks.cm.antivirus.scan.ScanSubType;

public class RiskyUrlEvent {

    public static final short TYPE_1 = 1;
    public static final short TYPE_2 = 2;
    public static final short TYPE_3 = 3;
    public static final short TYPE_4 = 4;
    public static final short TYPE_5 = 5;

    private static final String EVENT_NAME = "cmsecurity_urlclean_url_page";

    final short urlType;
    final short operation;

    private static final int VERSION = 3;

    public RiskyUrlEvent(ScanSubType type, short operation) {
        // The code comes from mapRiskyUrlType, so unlisted subtypes are stored as 0.
        this.urlType = EventDispatcher.mapRiskyUrlType(type);
        this.operation = operation;
    }

    public RiskyUrlEvent(short urlType, short operation) {
        this.urlType = urlType;
        this.operation = operation;
    }
}
