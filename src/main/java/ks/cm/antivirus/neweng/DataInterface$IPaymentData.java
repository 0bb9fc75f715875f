package ks.cm.antivirus.neweng;

import android.os.Parcelable;

/**
 * Parcelable payment details, given as a URL string and a message string.
 */
public interface DataInterface$IPaymentData extends Parcelable {
        public String getPaymentUrl();

        public String getPaymentMessage();
    }
