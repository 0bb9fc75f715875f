package ks.cm.antivirus.neweng;

import android.os.Parcel;

/**
 * Parcel form is marker 1, adTime, adCount, then adClicked as an int. Null is written as marker 0
 * alone.
 */
class DataImpl$AdwareDataImpl implements DataInterface$IAdData {

        protected long adTime;
        protected int adCount;
        protected boolean adClicked;

        @Override
        public int describeContents() {
            return 0;
        }

        static void writeNullableToParcel(DataImpl$AdwareDataImpl impl, Parcel out) {
            if (impl != null)
                impl.writeToParcel(out, 0);
            else
                out.writeInt(0);
        }

        /**
         * Never returns null. Marker 0 gives an instance with 0, 0 and false, so a null written
         * comes back non-null.
         */
        static DataImpl$AdwareDataImpl readFromParcel(Parcel in) {
            DataImpl$AdwareDataImpl impl = new DataImpl$AdwareDataImpl();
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
            // The marker must come first and be 1, or the reader skips the fields.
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
