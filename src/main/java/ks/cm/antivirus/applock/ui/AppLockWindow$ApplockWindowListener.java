package ks.cm.antivirus.applock.ui;

public interface AppLockWindow$ApplockWindowListener {
    void onTakePictureRequested();
    
    void onIntruderPhotoRequested(String pkg);
}
