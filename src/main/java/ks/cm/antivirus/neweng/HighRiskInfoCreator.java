/*
 * Parcelable creator that rebuilds a HighRiskInfo through its setters in a fixed order: three
 * strings, the scan type int, two strings, the enabled int, then five strings.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import android.os.Parcelable;

final class HighRiskInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return newHighRiskInfoArray(size);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return readHighRiskInfo(parcel);
    }

    /**
     * The read order must match the order the info was written in, or every later field lands in
     * the wrong setter. enabled is true only when the int is 1.
     */
    public HighRiskInfo readHighRiskInfo(Parcel parcel) {
        HighRiskInfo info = new HighRiskInfo();
        info.setPackageName(parcel.readString());
        info.setVersionName(parcel.readString());
        info.setFilePath(parcel.readString());
        info.setScanType(parcel.readInt());
        info.setDigest(parcel.readString());
        info.setRiskId(parcel.readString());
        info.setEnabled(parcel.readInt() == 1);
        info.setRepairType(parcel.readString());
        info.setRepairUrl(parcel.readString());
        info.setRiskName(parcel.readString());
        info.setCategory(parcel.readString());
        info.setAction(parcel.readString());
        return info;
    }

    public HighRiskInfo[] newHighRiskInfoArray(int size) {
        return new HighRiskInfo[size];
    }
}
