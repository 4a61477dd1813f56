/*
 * Carries an OpenIDAuthRsp and an int code across a Parcel. writeToParcel writes data and then
 * code, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must change together. Only data has a getter.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenIDAuthModule implements Parcelable{

	private OpenIDAuthRsp data;
	private int code;

	protected OpenIDAuthModule(Parcel in) {
		data = in.readParcelable(OpenIDAuthRsp.class.getClassLoader());
		code = in.readInt();
	}

	public static final Creator<OpenIDAuthModule> CREATOR = new Creator<OpenIDAuthModule>() {
		@Override
		public OpenIDAuthModule createFromParcel(Parcel in) {
			return new OpenIDAuthModule(in);
		}

		@Override
		public OpenIDAuthModule[] newArray(int size) {
			return new OpenIDAuthModule[size];
		}
	};

	public OpenIDAuthRsp getData() {
		return data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(data, flags);
		dest.writeInt(code);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
