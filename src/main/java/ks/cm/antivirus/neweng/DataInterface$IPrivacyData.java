package ks.cm.antivirus.neweng;

import android.os.Parcelable;

import ks.cm.antivirus.privacy.model.PrivacyDefendRule;

/**
 * isDefended(flag) reports whether the rule enables that flag. An undefended flag counts as a
 * risk.
 */
interface DataInterface$IPrivacyData extends Parcelable {
        public PrivacyDefendRule getRule();

        public boolean isDefended(int flag);

        public String getRuleName();
    }
