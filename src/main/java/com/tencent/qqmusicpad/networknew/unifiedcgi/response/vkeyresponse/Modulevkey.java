/*
 * Wraps a vkey module result, a VKeyData payload and an int code, and parcels them as data then
 * code. VKeyRoot nests this class, so both methods here must keep that order for VKeyRoot's ts to
 * be read from the right place.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccar.network.unifiedcgi.response.vkeyresponse.VKeyData;

public class Modulevkey implements Parcelable{

	private VKeyData data;
	private int code;

	public Modulevkey() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.data, flags);
		dest.writeInt(this.code);
	}

	protected Modulevkey(Parcel in) {
		// The VKeyData class loader resolves its CREATOR. A null data written above reads back as
		// null.
		this.data = in.readParcelable(VKeyData.class.getClassLoader());
		this.code = in.readInt();
	}

	public static final Parcelable.Creator<Modulevkey> CREATOR = new Parcelable.Creator<Modulevkey>() {
		public Modulevkey createFromParcel(Parcel source) {
			return new Modulevkey(source);
		}

		public Modulevkey[] newArray(int size) {
			return new Modulevkey[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public int getCode() {
		return code;
	}

	public VKeyData getData() {
		return data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(VKeyData data) {
		this.data = data;
	}
}
