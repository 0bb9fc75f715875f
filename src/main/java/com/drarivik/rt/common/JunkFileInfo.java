package com.drarivik.rt.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file found in a system folder: its path, size and last-modified time (ms), as handed between
 * processes.
 */
public class JunkFileInfo implements Parcelable {
  public static final Parcelable.Creator CREATOR = new JunkFileInfoCreator();

  public String path;
  public long size;
  public long modifyTime;

  public JunkFileInfo(String path, long size, long modifyTime) {
    this.path = path;
    this.size = size;
    this.modifyTime = modifyTime;
  }

  public JunkFileInfo(Parcel in) {
    path = in.readString();
    size = in.readLong();
    modifyTime = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(path);
    out.writeLong(size);
    out.writeLong(modifyTime);
  }
}
