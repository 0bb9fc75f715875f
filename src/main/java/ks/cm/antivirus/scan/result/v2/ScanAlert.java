package ks.cm.antivirus.scan.result.v2;

/**
 * The sort key of a result item, made from its DangerType.
 */
public class ScanAlert {

    private final DangerType type;

    public ScanAlert(DangerType type) {
        this.type = type;
    }

    public DangerType getType() {
        return type;
    }

    /** Lower ranks sort first. */
    public int getDangerRank() {
        return type == null ? Integer.MAX_VALUE : type.rank;
    }
}
