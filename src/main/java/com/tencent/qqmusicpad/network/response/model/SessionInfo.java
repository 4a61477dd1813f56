/*
 * Models a reply whose XStream root element is named root and holds a single body element. It
 * carries that body between components as a Parcelable. Only the body crosses the parcel: it is
 * written with flags 0 and read back through the SessionBody class loader.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusicpad.network.response.model.body.SessionBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class SessionInfo extends BaseInfo implements Parcelable {

	@XStreamAlias("body")
	private SessionBody body;

	public SessionBody getBody() {
		return body;
	}

	public void setBody(SessionBody body) {
		this.body = body;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.body, 0);
	}

	/**
	 * A new instance starts with an empty SessionBody, so getBody returns null only after
	 * setBody(null).
	 */
	public SessionInfo() {
		super();
		this.body = new SessionBody();
	}

	private SessionInfo(Parcel in) {
		this.body = (SessionBody) in.readParcelable(SessionBody.class.getClassLoader());
	}

	@Override
	public String toString() {
		return "SessionInfo{" +
				"body=" + body +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
		public SessionInfo createFromParcel(Parcel source) {
			return new SessionInfo(source);
		}

		public SessionInfo[] newArray(int size) {
			return new SessionInfo[size];
		}
	};

}
