package ks.cm.antivirus.report;

import ks.cm.antivirus.scan.ScanSubType;

/**
 * One row of the url-clean report: the page or URL category, what was done, and the counts.
 * EventDispatcher.reportUrlClean sends it.
 */
public class UrlCleanOperationEvent {
    final short urlType;
    final short urlTypeNew;
    final short operation;
    final int sexNum;
    final int maliciousUrlNum;
    final byte urlWay;

    public UrlCleanOperationEvent(Object category, short operation, int sexNum, int maliciousUrlNum, byte urlWay) {
        this(category, typeOf(category), operation, sexNum, maliciousUrlNum, urlWay);
    }

    public UrlCleanOperationEvent(Object category, short urlTypeNew, short operation, int sexNum, int maliciousUrlNum, byte urlWay) {
        this.urlType = typeOf(category);
        this.urlTypeNew = urlTypeNew;
        this.operation = operation;
        this.sexNum = sexNum;
        this.maliciousUrlNum = maliciousUrlNum;
        this.urlWay = urlWay;
    }

    /** A ScanSubType gives its url_type code, a number its value, anything else 0. */
    private static short typeOf(Object category) {
        if (category instanceof ScanSubType) {
            return EventDispatcher.mapRiskyUrlType((ScanSubType) category);
        }
        if (category instanceof Number) {
            return ((Number) category).shortValue();
        }
        return 0;
    }
}
