/*
 * Wraps a single string, rawData, as a Parcelable model. Each method checks one bit of
 * SwordSwitches.switches4; if SwordProxy reports the call as supported, the method returns the
 * proxy's result or stops without doing its own work. Otherwise it reads or writes the field
 * directly. Unlike the name fields in the song model, rawData is returned exactly as stored, with
 * no decoding.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RawDataInfo extends BaseInfo implements Parcelable {
	/**
	 * Public, so callers can read or assign it directly and bypass the proxied getter and setter.
	 */
	public String rawData;

	public RawDataInfo() {
		super();
	}

	public String getRawData() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[703] >> 1 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39226);
			if (swordProxyResult.isSupported) {
				return (String)swordProxyResult.result;
			}
		}

		return rawData;
	}

	public void setRawData(String rawData) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[703] >> 2 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(rawData, this, 39227);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		this.rawData = rawData;
	}

	public static final Parcelable.Creator<RawDataInfo> CREATOR = new Parcelable.Creator<RawDataInfo>() {
		public RawDataInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[709] >> 6 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(source, this, 39279);
				if (swordProxyResult.isSupported) {
					return (RawDataInfo)swordProxyResult.result;
				}
			}

			return new RawDataInfo(source);
		}

		public RawDataInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[709] >> 7 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(size, this, 39280);
				if (swordProxyResult.isSupported) {
					return (RawDataInfo[])swordProxyResult.result;
				}
			}

			return new RawDataInfo[size];
		}
	};

	@Override
	public int describeContents() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[703] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39229);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[703] >> 3 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 39228);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		super.writeToParcel(dest, flags);
		// A null rawData is written as a null string and comes back as null from readString in the
		// parcel constructor.
		dest.writeString(rawData);
	}

	/**
	 * Reads only rawData, matching the one string this class itself adds in writeToParcel.
	 */
	public RawDataInfo(Parcel in) {
		rawData = in.readString();
	}
}
