/*
 * Thread whose run executes InstalledAppsChecker.checkInstalledApps away from the caller's thread.
 */
package ks.cm.antivirus.neweng;

class InstalledAppsCheckThread extends Thread {
    final InstalledAppsChecker owner;

    InstalledAppsCheckThread(InstalledAppsChecker owner) {
        this.owner = owner;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.owner.checkInstalledApps();
    }
}
