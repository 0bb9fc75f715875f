package ks.cm.antivirus.scan;

/**
 * What a scan result item is about: a system hole, a missing protection, a risky URL category or
 * junk. code is the number the hole probes and reports use.
 */
public enum ScanSubType {
    NOT_DEFINED(0),

    HOLE_SMS(1),
    HOLE_TOWEL_ROOT(5),
    HOLE_FAKE_ID(6),

    PROTECT_MIUI_AUTO_START(101),
    PROTECT_INSTALL(102),
    PROTECT_URL(103),
    PROTECT_CLOUD(104),

    RISKY_URL_NOT_SCANNED(200),
    RISKY_URL_XXX_ONLY(201),
    RISKY_URL_FISHING_ONLY(202),
    RISKY_URL_XXX_AND_FISHING(203),
    RISKY_URL_FINANCIAL_ONLY(204),
    RISKY_URL_MEDICAL_ONLY(205),
    RISKY_URL_TRACE(209),

    JUNK_SYSTEM_LEFTOVER(300);

    public final int code;

    ScanSubType(int code) {
        this.code = code;
    }
}
