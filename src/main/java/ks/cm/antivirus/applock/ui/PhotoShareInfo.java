/*
 * Read-only record of one share target for a photo: the target's package name, the text placed in
 * the share message, and the component the share intent is sent to. SavePhotoThread reads it when
 * sharing a selfie.
 */
package ks.cm.antivirus.applock.ui;

import android.content.ComponentName;

class PhotoShareInfo {
    private String packageName;
    private String content;
    private ComponentName component;
    final ShowPhotoActivity activity;
    
    public PhotoShareInfo(ShowPhotoActivity activity, 
                          String packageName, 
                          String content, 
                          ComponentName component) {
        this.activity = activity;
        this.packageName = packageName;
        this.content = content;
        this.component = component;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public String getContent() {
        return content;
    }
    
    public ComponentName getComponent() {
        return component;
    }
    
    /**
     * Format is {package-content}, e.g. {a.b-hello}.
     */
    public String toString() {
        return "{" + packageName + "-" + content + "}";
    }
}
