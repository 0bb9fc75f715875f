package com.alterel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AppInfo from its parcel (see AppInfo(Parcel)).
 */
final class AppInfoCreator implements Parcelable.Creator<AppInfo> {
    @Override
    public AppInfo createFromParcel(Parcel source) {
        return new AppInfo(source);
    }

    @Override
    public AppInfo[] newArray(int size) {
        return new AppInfo[size];
    }
}
