/*
 * Holds a numeric uin, three byte arrays and two int fields, and carries them across processes as
 * an Android Parcelable. writeToParcel writes uin as a long, then b2, b2Gt and uid through
 * DataUtils, then version and a2Hash as ints, and readFromParcel reads the same sequence back;
 * CREATOR wraps that read around a fresh instance.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.util.DataUtils;

public final class B2Ticket implements Parcelable {

	public static final Parcelable.Creator<B2Ticket> CREATOR = new Parcelable.Creator<B2Ticket>() {
		@Override
		public B2Ticket createFromParcel(Parcel in) {
			B2Ticket b2Ticket = new B2Ticket();
			b2Ticket.readFromParcel(in);
			return b2Ticket;
		}

		@Override
		public B2Ticket[] newArray(int size) {
			return new B2Ticket[size];
		}
	};

	private long uin;

	private byte[] b2;

	private byte[] b2Gt;

	private byte[] uid;

	private int version;

	private int a2Hash;

	public B2Ticket() {
	}

	/**
	 * Sets only the four identity fields; version and a2Hash keep their default of 0 until set.
	 */
	public B2Ticket(long uin, byte[] b2, byte[] b2Gt, byte[] uid) {
		setUin(uin);
		setB2(b2);
		setB2Gt(b2Gt);
		setUid(uid);
	}

	public int getA2Hash() {
		return a2Hash;
	}
	
	public byte[] getB2() {
		return b2;
	}

	public byte[] getB2Gt() {
		return b2Gt;
	}

	public byte[] getUid() {
		return uid;
	}

	public long getUin() {
		return uin;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The read order mirrors writeToParcel field for field; changing one without the other
	 * misaligns every value after the change.
	 */
	public void readFromParcel(Parcel in) {
		setUin(in.readLong());
		setB2(DataUtils.readBytes(in));
		setB2Gt(DataUtils.readBytes(in));
		setUid(DataUtils.readBytes(in));
		setVersion(in.readInt());
		setA2Hash(in.readInt());
	}

	public void setA2Hash(int a2Hash) {
		this.a2Hash = a2Hash;
	}	
	
	public void setB2(byte[] b2) {
		this.b2 = b2;
	}

	public void setB2Gt(byte[] b2Gt) {
		this.b2Gt = b2Gt;
	}

	public void setUid(byte[] uid) {
		this.uid = uid;
	}

	public void setUin(long uin) {
		this.uin = uin;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getUin());
		DataUtils.writeBytes(dest, getB2());
		DataUtils.writeBytes(dest, getB2Gt());
		DataUtils.writeBytes(dest, getUid());
		dest.writeInt(getVersion());
		dest.writeInt(getA2Hash());
	}
}
