/*
 * Groups the read-only views of an app result's payment, virus, privacy and ad data. Each view
 * extends Parcelable, so implementations such as those in DataImpl also write themselves to a
 * Parcel.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcelable;
import ks.cm.antivirus.privacy.model.PrivacyDefendRule;

public class DataInterface {

    public interface IPaymentData extends Parcelable {
            public String getPaymentUrl();

            public String getPaymentMessage();
        }

    public interface IVirusData extends Parcelable {
            public int getVirusLevel();

            public String getVirusName();

            public boolean isLowRisk();

            public boolean isQuarantined();

            public boolean isDangerous();
        }

    /**
     * Package-private, unlike the other views, so only code in this package can name it.
     */
    interface IPrivacyData extends Parcelable {
            public PrivacyDefendRule getRule();

            public boolean isDefended(int flag);

            public String getRuleName();
        }

    public interface IAdData extends Parcelable {
            public long getAdTime();

            public int getAdCount();

            public boolean isAdClicked();
        }
}
