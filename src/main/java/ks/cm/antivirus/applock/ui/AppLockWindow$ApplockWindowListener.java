package ks.cm.antivirus.applock.ui;

public interface AppLockWindow$ApplockWindowListener {
    void onLockDismissed();
    
    void onPackageChanged(String pkg);
}
