package ks.cm.antivirus.neweng;

import android.os.Parcel;

import ks.cm.antivirus.privacy.model.PrivacyDefendRule;

/**
 * Parcel form is marker 1, ruleName, then the rule. Null is written as marker 0 alone.
 */
class DataImpl$PriDataImpl implements DataInterface$IPrivacyData {

        protected String ruleName;

        protected PrivacyDefendRule rule = new PrivacyDefendRule();

        @Override
        public int describeContents() {
            return 0;
        }

        static void writeNullableToParcel(DataImpl$PriDataImpl impl, Parcel out) {
            if (impl != null)
                impl.writeToParcel(out, 0);
            else
                out.writeInt(0);
        }

        /**
         * Marker 0 still returns an instance, with a null ruleName and a freshly constructed rule.
         */
        static DataImpl$PriDataImpl readFromParcel(Parcel in) {
            DataImpl$PriDataImpl impl = new DataImpl$PriDataImpl();
            int mark = in.readInt();
            if (mark == 1) {
                impl.ruleName = in.readString();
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
            // Only the rule's flag state counts. ruleName plays no part.
            return rule.isFlagEnabled(flag);
        }
    }
