package ks.cm.antivirus.neweng;

import android.os.Parcel;

/**
 * Parcel form is marker 1, name, then level. Level 2 is the default and is neither low risk nor
 * dangerous.
 */
public class DataImpl$VirusDataImpl implements DataInterface$IVirusData {

        public String virusName;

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
            // Levels 0 and 1 count as low risk.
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

        static void writeNullableToParcel(DataImpl$VirusDataImpl impl, Parcel out) {
            if (impl != null)
                impl.writeToParcel(out, 0);
            else
                out.writeInt(0);
        }

        static DataImpl$VirusDataImpl readFromParcel(Parcel in) {
            DataImpl$VirusDataImpl impl = new DataImpl$VirusDataImpl();
            int mark = in.readInt();
            // Marker 0 leaves the name null and the level at 2.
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
