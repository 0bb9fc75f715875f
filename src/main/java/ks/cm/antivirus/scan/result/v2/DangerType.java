package ks.cm.antivirus.scan.result.v2;

/**
 * What a result item warns about. rank orders the list: the most dangerous comes first.
 */
public enum DangerType {
    CHEAT_SMS(0),
    VIRUS(1),
    ADWARE(2),
    SYSTEM_HOLE(3),
    APP_HOLE(4),
    RISKY_URL(5),
    PROTECTION_OFF(6),
    JUNK(7),
    NORMAL_URL(8),
    SECURITY_HEADER(9),
    SAFE_NO_URL(10);

    public final int rank;

    DangerType(int rank) {
        this.rank = rank;
    }
}
