/*
 * Serves as MediaFile's CREATOR, rebuilding items from a Parcel by reading fields in the order
 * MediaFile.writeToParcel writes them.
 */
package com.alterel.photomanager;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaFileCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return readMediaFile(in);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public MediaFile[] createArray(int size) {
		return new MediaFile[size];
	}

	/**
	 * Sets the package-private fields directly; any difference from the write order shifts every
	 * later value. hidden is true only when the stored int is 1.
	 */
	public MediaFile readMediaFile(Parcel in) {
		MediaFile mf = new MediaFile();
		mf.dirPath = in.readString();
		mf.path = in.readString();
		mf.size = in.readLong();
		mf.mediaType = in.readInt();
		mf.title = in.readString();
		mf.hidden = in.readInt() == 1;
		mf.dateAdded = in.readLong();
		mf.thumbnail = in.readString();
		mf.sequence = in.readString();
		mf.lastModified = in.readLong();
		mf.id = in.readLong();
		mf.lastModified = in.readLong();

		return mf;
	}
}
