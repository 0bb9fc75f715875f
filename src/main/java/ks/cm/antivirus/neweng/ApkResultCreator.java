/*
 * Rebuilds a scan result from a Parcel for Android's Parcelable machinery, always as an
 * ApkResultImpl behind the IApkResult type. Four data blocks are read first through their own
 * readFromParcel helpers, then the scalar fields follow in a fixed sequence.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return newApkResultArray(size);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return readApkResult(parcel);
    }

    /**
     * Reads strictly in sequence, so the order must match the order the result was written in; one
     * field out of place shifts every later read. Booleans travel as ints, and only 1 reads as
     * true.
     */
    public IApkResult readApkResult(Parcel parcel) {
        ApkResultImpl result = new ApkResultImpl();
        result.virusData = DataImpl.VirusDataImpl.readFromParcel(parcel);
        result.adwareData = DataImpl.AdwareDataImpl.readFromParcel(parcel);
        result.privacyData = DataImpl.PriDataImpl.readFromParcel(parcel);
        result.paymentData = PaymentDataImpl.readFromParcel(parcel);
        result.enabled = parcel.readInt() == 1;
        result.packageName = parcel.readString();
        result.appName = parcel.readString();
        result.filePath = parcel.readString();
        result.flagBits = parcel.readLong();
        result.behaviorJson = parcel.readString();
        result.extraInfo = parcel.readString();
        result.extJson = parcel.readString();
        result.signer = parcel.readString();
        result.selected = parcel.readInt() == 1;
        result.extraData = parcel.readString();
        result.appId = parcel.readString();
        result.category = parcel.readInt();
        result.threatLevel = parcel.readInt();
        result.priority = parcel.readInt();
        result.digest = parcel.readString();
        return result;
    }

    public IApkResult[] newApkResultArray(int size) {
        return new IApkResult[size];
    }
}
