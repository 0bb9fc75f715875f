/*
 * Holds a package's label name with an id and last update time, passed through a Parcel. Writing
 * and reading both use the order id, package name, label name, time, so the Parcel constructor and
 * the typed CREATOR rebuild the same values.
 */
package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelNameModel2  implements Parcelable {
	
	public static final Parcelable.Creator<LabelNameModel2> CREATOR = new LabelNameModel2Creator();

	public long mId;
	public String msPkgName;
	public String msLabelName;
	public Long mLastUpdateTime;
	
	public LabelNameModel2() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mId);
		out.writeString(msPkgName);
		out.writeString(msLabelName);
		out.writeLong(mLastUpdateTime);
	}

	public void readFromParcel(Parcel in) {
		mId = in.readLong();
		msPkgName = in.readString();
		msLabelName = in.readString();
		mLastUpdateTime = in.readLong();
	}

	public LabelNameModel2(Parcel source) {
		readFromParcel(source);
	}
}
