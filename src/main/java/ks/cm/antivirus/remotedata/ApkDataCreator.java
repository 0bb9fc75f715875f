/*
 * Rebuilds an ApkData from a parcel by reading packageName, adTime, adCount, adClicked and
 * ruleName in that fixed order, which must match the writer's order; adClicked is true only for
 * the int 1.
 */
package ks.cm.antivirus.remotedata;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkDataCreator implements Parcelable.Creator<ApkData> {
   @Override
   public ApkData createFromParcel(Parcel parcel) {
      return this.readApkData(parcel);
   }

   @Override
   public ApkData[] newArray(int size) {
      return this.createApkDataArray(size);
   }

   public ApkData readApkData(Parcel parcel) {
      ApkData apkData = new ApkData();
      apkData.packageName = parcel.readString();
      apkData.adTime = parcel.readLong();
      apkData.adCount = parcel.readInt();
      apkData.adClicked = parcel.readInt() == 1;
      apkData.ruleName = parcel.readString();
      return apkData;
   }

   public ApkData[] createApkDataArray(int size) {
      return new ApkData[size];
   }
}
