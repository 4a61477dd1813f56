package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One speaker of a Sonos group (a ZoneGroupMember of the zone group state): its UDN and room name.
 */
public class SonosGroupMember implements Parcelable {
	public static final Parcelable.Creator<SonosGroupMember> CREATOR = new Parcelable.Creator<SonosGroupMember>() {
		public SonosGroupMember createFromParcel(Parcel parcel) {
			return new SonosGroupMember(parcel);
		}

		public SonosGroupMember[] newArray(int size) {
			return new SonosGroupMember[size];
		}
	};
	public String UDN = "";
	public String ZoneName = "";

	public SonosGroupMember() {
	}

	public SonosGroupMember(Parcel parcel) {
		this.UDN = parcel.readString();
		this.ZoneName = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.UDN);
		parcel.writeString(this.ZoneName);
	}
}
