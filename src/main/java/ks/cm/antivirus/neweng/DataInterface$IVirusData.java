package ks.cm.antivirus.neweng;

import android.os.Parcelable;

/**
 * Virus details for a result. Levels 0 and 1 are low risk, and level 3 is dangerous.
 */
public interface DataInterface$IVirusData extends Parcelable {
        public int getVirusLevel();

        public String getVirusName();

        public boolean isLowRisk();

        public boolean isQuarantined();

        public boolean isDangerous();
    }
