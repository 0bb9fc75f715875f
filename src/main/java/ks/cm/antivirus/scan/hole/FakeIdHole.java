package ks.cm.antivirus.scan.hole;

/**
 * The Fake ID entry of the scan result: only whether the user ignored it.
 */
public class FakeIdHole {

    private static final String KEY_IGNORED = "fakeid_hole_ignored";

    private FakeIdHole() {
    }

    public static void setIgnored(boolean ignored) {
        HolePrefs.put(KEY_IGNORED, ignored);
    }

    public static boolean isIgnored() {
        return HolePrefs.get(KEY_IGNORED, false);
    }
}
