package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LabelNameModel from the parcel its writeToParcel wrote.
 */
final class LabelNameModelCreator implements Parcelable.Creator<LabelNameModel> {
	@Override
	public LabelNameModel createFromParcel(Parcel source) {
		return new LabelNameModel(source);
	}

	@Override
	public LabelNameModel[] newArray(int size) {
		return new LabelNameModel[size];
	}
}
