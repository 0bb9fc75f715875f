package com.alterel.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an InstallMoveInfo in writeToParcel's order: package name, app name, live wallpaper,
 * widget, boot complete (each 1 or 0) and size.
 */
final class InstallMoveInfoCreator implements Parcelable.Creator<InstallMoveInfo> {
    @Override
    public InstallMoveInfo createFromParcel(Parcel in) {
        InstallMoveInfo info = new InstallMoveInfo();
        info.setPackageName(in.readString());
        info.setAppName(in.readString());
        info.setHasLiveWallpaper(in.readInt() != 0);
        info.setHasWidget(in.readInt() != 0);
        info.setHasBootComplete(in.readInt() != 0);
        info.setAppSize(in.readLong());
        return info;
    }

    @Override
    public InstallMoveInfo[] newArray(int size) {
        return new InstallMoveInfo[size];
    }
}
