/*
 * Callbacks for a version upgrade, a change between two version codes and a version reset.
 */
package ks.cm.antivirus.main;

public interface GlobalPref$OnVersionChangedListener {
    public void onVersionUpgrade();

    public void onVersionChanged(int oldVersionCode, int newVersionCode);

    public void onVersionReset();
}
