/*
 * Holds a set of byte-array credentials plus an int version and moves them between processes as an
 * Android Parcelable. CREATOR rebuilds an instance by calling readFromParcel on a new object,
 * which reads fields in exactly the order writeToParcel writes them: a2, skey, vkey, openid,
 * openkey, sid, then version. getCryptedA2 links this class to B2Ticket by using that ticket's
 * b2Gt bytes as the key for Convert.encrypt.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.data.Convert;
import com.tencent.base.util.DataUtils;

public final class A2Ticket implements Parcelable {

	public static final Parcelable.Creator<A2Ticket> CREATOR = new Parcelable.Creator<A2Ticket>() {
		@Override
		public A2Ticket createFromParcel(Parcel in) {
			A2Ticket ticket = new A2Ticket();
			ticket.readFromParcel(in);
			return ticket;
		}

		@Override
		public A2Ticket[] newArray(int size) {
			return new A2Ticket[size];
		}
	};

	private byte[] a2;

	private byte[] skey;

	private byte[] vkey;

	private byte[] openid;

	private byte[] openkey;

	private byte[] sid;

	private int version;

	private byte[] stKey;

	private byte[] stSig;

	public byte[] getA2() {
		return a2;
	}

	/**
	 * Returns null rather than encrypting when either the ticket or its b2Gt is null, so callers
	 * must handle a null result; otherwise the result is a2 encrypted by Convert.encrypt with b2Gt
	 * as the key.
	 */
	public byte[] getCryptedA2(B2Ticket b2Ticket) {
		if (null == b2Ticket || null == b2Ticket.getB2Gt()) {
			return null;
		}
		return Convert.encrypt(getA2(), b2Ticket.getB2Gt());
	}

	public byte[] getOpenid() {
		return openid;
	}

	public byte[] getOpenkey() {
		return openkey;
	}

	public byte[] getSid() {
		return sid;
	}

	public byte[] getSkey() {
		return skey;
	}

	public byte[] getStKey() {
		return stKey;
	}
	
	public byte[] getStSig() {
		return stSig;
	}	

	public int getVersion() {
		return version;
	}

	public byte[] getVkey() {
		return vkey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay in lockstep with writeToParcel: adding, removing or reordering a field on one side
	 * shifts every later read.
	 */
	public void readFromParcel(Parcel in) {
		setA2(DataUtils.readBytes(in));
		setSkey(DataUtils.readBytes(in));
		setVkey(DataUtils.readBytes(in));
		setOpenid(DataUtils.readBytes(in));
		setOpenkey(DataUtils.readBytes(in));
		setSid(DataUtils.readBytes(in));
		setVersion(in.readInt());
	}

	public void setA2(byte[] a2) {
		this.a2 = a2;
	}

	public void setOpenid(byte[] openid) {
		this.openid = openid;
	}

	public void setOpenkey(byte[] openkey) {
		this.openkey = openkey;
	}

	public void setSid(byte[] sid) {
		this.sid = sid;
	}

	public void setSkey(byte[] skey) {
		this.skey = skey;
	}

	public void setStKey(byte[] stKey) {
		this.stKey = stKey;
	}
	
	public void setStSig(byte[] stSig) {
		this.stSig = stSig;
	}	

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVkey(byte[] vkey) {
		this.vkey = vkey;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		DataUtils.writeBytes(dest, getA2());
		DataUtils.writeBytes(dest, getSkey());
		DataUtils.writeBytes(dest, getVkey());
		DataUtils.writeBytes(dest, getOpenid());
		DataUtils.writeBytes(dest, getOpenkey());
		DataUtils.writeBytes(dest, getSid());
		dest.writeInt(version);
	}

}
