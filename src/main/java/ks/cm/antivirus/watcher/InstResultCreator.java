/*
 * Parcelable creator for InstResult. createFromParcel rebuilds one through the InstResult(Parcel)
 * constructor, and newArray returns a typed array of the requested size with null elements.
 */
package ks.cm.antivirus.watcher;

import android.os.Parcel;
import android.os.Parcelable;

final class InstResultCreator implements Parcelable.Creator {
	
	InstResultCreator() {
		
	}

    @Override
    public InstResult createFromParcel(Parcel parcelIn) {
        return createInstResult(parcelIn);
    }

    public InstResult createInstResult(Parcel parcelIn) {
        return new InstResult(parcelIn);
    }

    @Override
    public InstResult[] newArray(int size) {
        return newInstResultArray(size);
    }

    public InstResult[] newInstResultArray(int size) {
        return new InstResult[size];
    }
}
