/*
 * Rebuilds VirusScanItem objects from a Parcel and creates arrays of them for Android's Parcelable
 * machinery. readItem reads five strings (package name, path, app name, virus name, cloud
 * description), then the virus type int. This order must match the order in which the item was
 * written.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import android.os.Parcelable;

final class VirusScanItemCreator implements Parcelable.Creator {
    @Override
    public VirusScanItem createFromParcel(final Parcel parcel) {
        return readItem(parcel);
    }

    @Override
    public VirusScanItem[] newArray(final int size) {
        return newItemArray(size);
    }

    public VirusScanItem readItem(final Parcel parcel) {
        VirusScanItem item = new VirusScanItem();
        item.packageName = parcel.readString();
        item.packagePath = parcel.readString();
        item.appName = parcel.readString();
        item.virusName = parcel.readString();
        item.cloudDescription = parcel.readString();
        item.virusType = parcel.readInt();
        return item;
    }

    public VirusScanItem[] newItemArray(final int size) {
        return new VirusScanItem[size];
    }
}
