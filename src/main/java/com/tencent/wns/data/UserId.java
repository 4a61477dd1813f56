/*
 * Parcelable pair of a string uid and a numeric uin that Android can pass between processes.
 * CREATOR rebuilds an instance by reading the two fields in the order writeToParcel writes them.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserId implements Parcelable {
   public static final Parcelable.Creator<UserId> CREATOR = new Parcelable.Creator<UserId>() {
      public UserId createFromParcel(Parcel parcel) {
         UserId id = new UserId();
         // The reads must follow writeToParcel exactly, string before long, or the values land in
         // the wrong fields.
         id.uid = parcel.readString();
         id.uin = parcel.readLong();
         return id;
      }

      public UserId[] newArray(int size) {
         return new UserId[size];
      }
   };

   public String uid;
   public long uin;

   public UserId() {
      // The no-argument form starts uid as an empty string rather than null, and uin keeps the
      // default 0.
      this.uid = "";
   }

   public UserId(String uid, long uin) {
      this.uid = uid;
      this.uin = uin;
   }

   public int describeContents() {
      return 0;
   }

   public String toString() {
      return "uid=" + this.uid + ", uin=" + this.uin;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.uid);
      parcel.writeLong(this.uin);
   }
}
