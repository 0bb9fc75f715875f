/*
 * Rebuilds LockPatternView.SavedState objects from a Parcel through the SavedState(Parcel)
 * constructor and allocates SavedState arrays. The untyped createFromParcel and newArray required
 * by Parcelable.Creator delegate to these typed helpers.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public LockPatternView.SavedState createSavedState(Parcel in) {
        return new LockPatternView.SavedState(in);
    }

    public LockPatternView.SavedState[] newSavedStateArray(int size) {
        return new LockPatternView.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
