package ks.cm.antivirus.remotedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the defend rules know of one package, passed between processes: whether an ad rule (A
 * rule) matches it with its time and count, and the name of its privacy rule (P rule). The parcel
 * order is the one ApkDataCreator reads.
 */
public class ApkData implements Parcelable {
    public static final Parcelable.Creator<ApkData> CREATOR = new ApkDataCreator();

    public String packageName;
    public long adTime;
    public int adCount;
    public boolean adClicked;
    public String ruleName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(adTime);
        dest.writeInt(adCount);
        dest.writeInt(adClicked ? 1 : 0);
        dest.writeString(ruleName);
    }
}
