/*
 * Holds a package's label name together with a numeric id and last update time, and carries them
 * across a Parcel. writeToParcel and readFromParcel use the same field order, so the Parcel
 * constructor restores exactly what was written.
 */
package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelNameModel  implements android.os.Parcelable {
	
	public static final Parcelable.Creator CREATOR = new LabelNameModelCreator();

	public long id;
	public String pkgName;
	public String labelName;
	public Long lastUpdateTime;
	
	public LabelNameModel() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(pkgName);
		out.writeString(labelName);
		out.writeLong(lastUpdateTime);
	}

	public void readFromParcel(Parcel in) {
		id = in.readLong();
		pkgName = in.readString();
		labelName = in.readString();
		lastUpdateTime = in.readLong();
	}

	public LabelNameModel(Parcel source) {
		readFromParcel(source);
	}
}
