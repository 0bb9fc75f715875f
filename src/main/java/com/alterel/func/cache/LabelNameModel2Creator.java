package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LabelNameModel2 from the parcel its writeToParcel wrote.
 */
final class LabelNameModel2Creator implements Parcelable.Creator<LabelNameModel2> {
	@Override
	public LabelNameModel2 createFromParcel(Parcel source) {
		return new LabelNameModel2(source);
	}

	@Override
	public LabelNameModel2[] newArray(int size) {
		return new LabelNameModel2[size];
	}
}
