/*
 * Parcelable value holder for one app's name, package, size and three feature flags, with plain
 * getters and setters; CREATOR supplies the unparceling side.
 */
package com.alterel.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallMoveInfo implements Parcelable{
    /**
     * All flags start false, the strings empty rather than null, and the size 0.
     */
    private boolean mHasWidget = false;
    private boolean mHasLiveWallpaper = false;
    private boolean mHasBootComplete = false;

    private long mAppSize;
    private String mPackageName = "";
    private String mAppName = "";

    public String getAppName(){
        return mAppName;
    }

    public void setAppName(String appName){
        mAppName = appName;
    }

    public long getAppSize() {
        return mAppSize;
    }

    public void setAppSize(long appSize) {
        mAppSize = appSize;
    }

    public boolean hasWidget() {
        return mHasWidget;
    }
    public void setHasWidget(boolean hasWidget) {
        this.mHasWidget = hasWidget;
    }
    public boolean hasLiveWallpaper() {
        return mHasLiveWallpaper;
    }
    public void setHasLiveWallpaper(boolean hasLiveWallpaper) {
        this.mHasLiveWallpaper = hasLiveWallpaper;
    }
    public boolean hasBootComplete() {
        return mHasBootComplete;
    }
    public void setHasBootComplete(boolean hasBootComplete) {
        this.mHasBootComplete = hasBootComplete;
    }
    public String getPackageName() {
        return mPackageName;
    }
    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: a reader must take package name, app name,
        // live-wallpaper flag, widget flag, boot flag and size in exactly this order, with
        // booleans as ints 1 or 0.
        dest.writeString(mPackageName);
        dest.writeString(mAppName);
        dest.writeInt(mHasLiveWallpaper ? 1 : 0);
        dest.writeInt(mHasWidget ? 1 : 0);
        dest.writeInt(mHasBootComplete ? 1 : 0);
        dest.writeLong(mAppSize);
    }

    public static final Parcelable.Creator<InstallMoveInfo> CREATOR
            = new InstallMoveInfoCreator();
}
