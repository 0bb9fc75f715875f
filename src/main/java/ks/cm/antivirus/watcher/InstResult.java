package ks.cm.antivirus.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of scanning a newly installed package, passed between processes: the package and
 * its result code.
 */
public class InstResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new InstResultCreator();

    public String packageName;
    public int resultCode;

    public InstResult() {
    }

    InstResult(Parcel in) {
        packageName = in.readString();
        resultCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(resultCode);
    }
}
