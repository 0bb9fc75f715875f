/*
 * Parcelable record of an app's timestamp, label, data size, cache size and state. writeToParcel
 * writes a marker int followed by the fields. readFromParcel fills the fields only when the first
 * int it reads matches that marker, so both methods must keep the same field order.
 */
package com.alterel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    
    /**
     * The platform uses this creator to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR   = new AppInfoCreator();

    private int PARCEL_MARKER   = 16713;
    private long             timestamp;
    private String           label;
    private long dataSize;
    private long cacheSize;
    private int state;

    public AppInfo() {
        // reset marks a fresh record with timestamp -1 and a null label, and sets sizes and state
        // to 0.
        reset();
    }
    
    public AppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }
    
    /**
     * Copies all five data fields; the label string reference is shared with the source.
     */
    public AppInfo(AppInfo info){
        this.timestamp = info.timestamp;
        this.label = info.label;
        this.dataSize = info.dataSize;
        this.cacheSize = info.cacheSize;
        this.state = info.state;
    }

    public long getDataSize() {
        return dataSize;
    }
    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }
    public long getCacheSize() {
        return cacheSize;
    }
    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void reset(){
        timestamp = -1;
        label = null;
        dataSize = 0;
        state = 0;
        cacheSize = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.PARCEL_MARKER);
        out.writeLong(this.timestamp);
        out.writeString(this.label);
        out.writeLong(this.dataSize);
        out.writeLong(this.cacheSize);
        out.writeInt(this.state);
    }
    public void readFromParcel(Parcel in) {
        int _marker = in.readInt();
        // On a mismatched marker the fields keep their current values and nothing more is read
        // from the parcel.
        if (_marker == this.PARCEL_MARKER) {
            this.timestamp = in.readLong();
            this.label = in.readString();
            this.dataSize = in.readLong();
            this.cacheSize = in.readLong();
            this.state = in.readInt();
        }
    }

}
