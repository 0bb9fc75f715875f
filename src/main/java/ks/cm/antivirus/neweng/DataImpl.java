/*
 * Parcelable holders for the virus, adware and privacy parts of an app result. Each type writes a
 * marker int 1 followed by its fields, and its static writeNullableToParcel writes a lone 0 in
 * place of a null object. The matching readFromParcel reads the marker and fields in the same
 * order and always returns an object. For any marker other than 1 it returns one left at its
 * defaults, so a null that was written comes back non-null.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import ks.cm.antivirus.privacy.model.PrivacyDefendRule;

public class DataImpl {

    static class AdwareDataImpl implements DataInterface.IAdData {

            protected long adTime;
            protected int adCount;
            protected boolean adClicked;

            @Override
            public int describeContents() {
                return 0;
            }

            static void writeNullableToParcel(AdwareDataImpl impl, Parcel out) {
                if (impl != null)
                    impl.writeToParcel(out, 0);
                else
                    out.writeInt(0);
            }

            static AdwareDataImpl readFromParcel(Parcel in) {
                AdwareDataImpl impl = new AdwareDataImpl();
                // Reads must follow writeToParcel's order exactly: a long time, an int count, then
                // an int where only 1 means clicked.
                int mark = in.readInt();
                if (mark == 1) {
                    impl.adTime = in.readLong();
                    impl.adCount = in.readInt();
                    impl.adClicked = in.readInt() == 1;
                }
                return impl;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(1);
                dest.writeLong(adTime);
                dest.writeInt(adCount);
                dest.writeInt(adClicked ? 1 : 0);
            }

            @Override
            public long getAdTime() {
                return adTime;
            }

            @Override
            public int getAdCount() {
                return adCount;
            }

            @Override
            public boolean isAdClicked() {
                return adClicked;
            }
        }

    static class PriDataImpl implements DataInterface.IPrivacyData {

            protected String ruleName;

            /**
             * Starts as a fresh rule, so a read with marker 0 still leaves a non-null rule for
             * isDefended.
             */
            protected PrivacyDefendRule rule = new PrivacyDefendRule();

            @Override
            public int describeContents() {
                return 0;
            }

            static void writeNullableToParcel(PriDataImpl impl, Parcel out) {
                if (impl != null)
                    impl.writeToParcel(out, 0);
                else
                    out.writeInt(0);
            }

            static PriDataImpl readFromParcel(Parcel in) {
                PriDataImpl impl = new PriDataImpl();
                int mark = in.readInt();
                if (mark == 1) {
                    impl.ruleName = in.readString();
                    // The rule's own read and write methods define its layout, and the two must
                    // stay paired.
                    impl.rule = PrivacyDefendRule.readRuleFromParcel(in);
                }
                return impl;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(1);
                dest.writeString(ruleName);
                PrivacyDefendRule.writeRuleToParcel(rule, dest);
            }

            @Override
            public PrivacyDefendRule getRule() {
                return rule;
            }

            @Override
            public String getRuleName() {
                return ruleName;
            }

            @Override
            public boolean isDefended(int flag) {
                // Asks the rule whether the flag is enabled. ApkResultImpl treats an enabled flag
                // as a defended risk type.
                return rule.isFlagEnabled(flag);
            }
        }

    public static class VirusDataImpl implements DataInterface.IVirusData {

            public String virusName;

            /**
             * Defaults to 2, which is neither low risk (0 or 1) nor dangerous (3). readFromParcel
             * keeps this default when the marker is not 1.
             */
            public int virusLevel = 2;

            @Override
            public int getVirusLevel() {
                return virusLevel;
            }

            @Override
            public String getVirusName() {
                return virusName;
            }

            @Override
            public boolean isLowRisk() {
                return virusLevel == 1 || virusLevel == 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public boolean isQuarantined() {
                return false;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(1);
                dest.writeString(virusName);
                dest.writeInt(virusLevel);
            }

            /**
             * For example, a null object writes [0], and reading that back yields a VirusDataImpl
             * with a null name and level 2.
             */
            static void writeNullableToParcel(VirusDataImpl impl, Parcel out) {
                if (impl != null)
                    impl.writeToParcel(out, 0);
                else
                    out.writeInt(0);
            }

            static VirusDataImpl readFromParcel(Parcel in) {
                VirusDataImpl impl = new VirusDataImpl();
                int mark = in.readInt();
                if (mark == 1) {
                    String name = in.readString();
                    int level = in.readInt();
                    impl.virusName = name;
                    impl.virusLevel = level;
                }
                return impl;
            }

            @Override
            public boolean isDangerous() {
                return virusLevel == 3;
            }
        }
}
