/*
 * Parcelable.Creator for JunkFileInfo: the raw-typed interface methods delegate to typed
 * createInfo overloads that call JunkFileInfo's Parcel constructor or allocate an array of the
 * given size.
 */
package com.drarivik.rt.common;

import android.os.Parcel;
import android.os.Parcelable;

final class JunkFileInfoCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createInfo(parcel);
  }
  
  public JunkFileInfo[] createInfo(int size)
  {
    return new JunkFileInfo[size];
  }
  
  public JunkFileInfo createInfo(Parcel parcel)
  {
    return new JunkFileInfo(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return createInfo(size);
  }
}
