/*
 * Holds four string fields of a vkey response entry (errtype, filename, purl and songmid) and
 * moves them through a Parcel. writeToParcel and the Parcel constructor use one fixed order.
 * Because all four are strings, a swapped pair would still read without error but would put the
 * values in the wrong fields.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

public class Midurlinfo implements Parcelable{

	private String errtype;
	private String filename;
	private String purl;
	private String songmid;

	public Midurlinfo() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.errtype);
		dest.writeString(this.filename);
		dest.writeString(this.purl);
		dest.writeString(this.songmid);
	}

	protected Midurlinfo(Parcel in) {
		// This must mirror writeToParcel field for field. A null string written there reads back
		// as null here.
		this.errtype = in.readString();
		this.filename = in.readString();
		this.purl = in.readString();
		this.songmid = in.readString();
	}

	public static final Parcelable.Creator<Midurlinfo> CREATOR = new Parcelable.Creator<Midurlinfo>() {
		public Midurlinfo createFromParcel(Parcel source) {
			return new Midurlinfo(source);
		}

		public Midurlinfo[] newArray(int size) {
			return new Midurlinfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public String getErrtype() {
		return errtype;
	}

	public String getFilename() {
		return filename;
	}

	public String getPurl() {
		return purl;
	}

	public String getSongmid() {
		return songmid;
	}

	public void setErrtype(String errtype) {
		this.errtype = errtype;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}

	public void setSongmid(String songmid) {
		this.songmid = songmid;
	}
}
