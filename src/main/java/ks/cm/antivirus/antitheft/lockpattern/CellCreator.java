/*
 * Rebuilds LockPatternView.Cell objects from a Parcel through the Cell(Parcel) constructor and
 * allocates Cell arrays of a given size. The untyped createFromParcel and newArray required by
 * Parcelable.Creator simply delegate to the typed helpers.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.os.Parcel;
import android.os.Parcelable;

final class CellCreator implements Parcelable.Creator {
    public LockPatternView.Cell createCell(Parcel in) {
        return new LockPatternView.Cell(in);
    }

    public LockPatternView.Cell[] newCellArray(int size) {
        return new LockPatternView.Cell[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createCell(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCellArray(size);
    }
}
