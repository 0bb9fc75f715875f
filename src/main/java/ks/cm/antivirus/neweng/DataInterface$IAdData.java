package ks.cm.antivirus.neweng;

import android.os.Parcelable;

/**
 * Parcelable ad statistics for one result: time, count and whether an ad was clicked.
 */
public interface DataInterface$IAdData extends Parcelable {
        public long getAdTime();

        public int getAdCount();

        public boolean isAdClicked();
    }
