package ks.cm.antivirus.scan.hole;

/**
 * The root-exploit entry of the scan result: only whether the user ignored it.
 */
public class TowelRootHole {

    private static final String KEY_IGNORED = "towelroot_hole_ignored";

    private TowelRootHole() {
    }

    public static void setIgnored(boolean ignored) {
        HolePrefs.put(KEY_IGNORED, ignored);
    }

    public static boolean isIgnored() {
        return HolePrefs.get(KEY_IGNORED, false);
    }
}
