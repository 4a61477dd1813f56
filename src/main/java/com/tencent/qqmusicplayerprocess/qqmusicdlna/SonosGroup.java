/*
 * A Sonos group that can be passed in a Parcel: its member list, coordinator UDN and group ID.
 * writeToParcel and the Parcel constructor handle the fields in the same order — members, then
 * CoordinatorUDN, then GroupID — and that order must stay matched for the group to read back
 * correctly. CREATOR rebuilds groups and arrays from a parcel.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SonosGroup
  implements Parcelable
{
  public static final Parcelable.Creator<SonosGroup> CREATOR = new Parcelable.Creator<SonosGroup>()
  {
    public SonosGroup createFromParcel(Parcel parcel)
    {
      return new SonosGroup(parcel);
    }
    
    public SonosGroup[] newArray(int size)
    {
      return new SonosGroup[size];
    }
  };
  public String CoordinatorUDN = "";
  public String GroupID = "";
  public ArrayList<SonosGroupMember> mMembers = new ArrayList();
  
  public SonosGroup() {}
  
  public SonosGroup(Parcel parcel)
  {
    if (this.mMembers != null)
    {
      this.mMembers.clear();
      // Members are read with SonosGroupMember's class loader so their elements can be recreated.
      this.mMembers.addAll(parcel.readArrayList(SonosGroupMember.class.getClassLoader()));
    }
    else
    {
      this.mMembers = parcel.readArrayList(SonosGroupMember.class.getClassLoader());
    }
    this.CoordinatorUDN = parcel.readString();
    this.GroupID = parcel.readString();
  }
  
  public int describeContents()
  {
    // Returns 0 because no file descriptors are written.
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeList(this.mMembers);
    parcel.writeString(this.CoordinatorUDN);
    parcel.writeString(this.GroupID);
  }
}
