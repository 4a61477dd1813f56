/*
 * Extends BaseInfo with an OpenIDAuthModule and a long ts, and carries both through a Parcel after
 * the BaseInfo fields.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccar.network.response.model.BaseInfo;

public class OpenIDAuthRoot extends BaseInfo implements Parcelable {

	private OpenIDAuthModule modulevkey;
	private long ts;

	public OpenIDAuthRoot(Parcel in) {
		// BaseInfo must consume its part first, to match super.writeToParcel running first in
		// writeToParcel; any other order would misread every later field.
		super(in);
		modulevkey = in.readParcelable(OpenIDAuthModule.class.getClassLoader());
		ts = in.readLong();
	}

	public static final Creator<OpenIDAuthRoot> CREATOR = new Creator<OpenIDAuthRoot>() {
		@Override
		public OpenIDAuthRoot createFromParcel(Parcel in) {
			return new OpenIDAuthRoot(in);
		}

		@Override
		public OpenIDAuthRoot[] newArray(int size) {
			return new OpenIDAuthRoot[size];
		}
	};

	public OpenIDAuthModule getModulevkey() {
		return modulevkey;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(modulevkey, flags);
		// ts goes last, so the constructor must read it after modulevkey.
		dest.writeLong(ts);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
