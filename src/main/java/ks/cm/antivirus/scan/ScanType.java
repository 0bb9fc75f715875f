/*
 * Lists the scan finding categories, each with a fixed typeId. NOT_DEFINED uses 0 and is
 * ScanResultItem's default.
 */
package ks.cm.antivirus.scan;

public enum ScanType {
    SCAN_TYPE_VIRUS(1), SCAN_TYPE_SYS_HOLE(2), SCAN_TYPE_PROTECT(3), SCAN_TYPE_VIRUS_SD(4), SCAN_TYPE_AD(5),  
    SCAN_TYPE_APP_HOLE(6), SCAN_TYPE_VIRUS_SD_PAYMENT(7), SCAN_TYPE_CHEAT_SMS(8), SCAN_TYPE_RISKY_URL(9), SCAN_TYPE_VIRUS_SD_AD(10),
    SCAN_TYPE_JUNK(11),SCAN_TYPE_URL_TRACE(12), NOT_DEFINED(0);
    /**
     * typeId does not follow declaration order, since NOT_DEFINED is last yet has 0. Use typeId
     * rather than ordinal() for the numeric code.
     */
    public final int typeId;

    private ScanType(int type) {
        typeId = type;
    }
}
