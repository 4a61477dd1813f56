/*
 * Maps a response whose XML root element is named root, with a body element, onto a SessionBody,
 * and also moves it across Parcels. The getter, the setter and the Parcelable methods each first
 * check a bit in SwordSwitches.switches4 and let SwordProxy supply the result when it reports
 * support. The no-argument constructor creates an empty SessionBody, so an instance built that way
 * returns a non-null body until setBody replaces it.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.body.SessionBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class SessionInfo extends BaseInfo implements Parcelable {
	/**
	 * The alias ties this field to the XML element named body inside the root element when XStream
	 * reads or writes it.
	 */
	@XStreamAlias("body")
	private SessionBody body;

	public SessionBody getBody() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[584] >> 3 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38276);
			if (swordProxyResult.isSupported) {
				return (SessionBody)swordProxyResult.result;
			}
		}

		return body;
	}

	public void setBody(SessionBody body) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[584] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(body, this, 38277);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		this.body = body;
	}

	public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
		public SessionInfo createFromParcel(Parcel source) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[710] >> 2 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(source, this, 39283);
				if (swordProxyResult.isSupported) {
					return (SessionInfo)swordProxyResult.result;
				}
			}

			return new SessionInfo(source);
		}

		public SessionInfo[] newArray(int size) {
			byte[] switches4 = SwordSwitches.switches4;
			if (switches4 != null && (switches4[710] >> 3 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(size, this, 39284);
				if (swordProxyResult.isSupported) {
					return (SessionInfo[])swordProxyResult.result;
				}
			}

			return new SessionInfo[size];
		}
	};

	@Override
	public int describeContents() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[584] >> 5 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38278);
			if (swordProxyResult.isSupported) {
				return (int)swordProxyResult.result;
			}
		}

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[584] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38279);
			if (swordProxyResult.isSupported) {
				return;
			}
		}

		// Only the body is written, so the private Parcel constructor reads exactly one parcelable
		// back.
		dest.writeParcelable(body, 0);
	}

	public SessionInfo() {
		body = new SessionBody();
	}

	private SessionInfo(Parcel in) {
		// Private, so parcel-based instances come only through CREATOR. A null body that was
		// written is read back as null here, unlike the empty body the no-argument constructor
		// creates.
		body = in.readParcelable(SessionBody.class.getClassLoader());
	}
}
