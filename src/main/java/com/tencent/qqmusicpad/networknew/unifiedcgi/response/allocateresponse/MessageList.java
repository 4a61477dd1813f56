/*
 * Parcelable holder for a reply code and its AllocateData, with setters to fill it. Its CREATOR
 * rebuilds an instance from a Parcel.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.allocateresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统一下发返回
 */
public class MessageList implements Parcelable {
	
	private int code;
	
	private AllocateData data;
	
	
	public MessageList(){}


    @Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes data and then code. The Parcel constructor reads in this same order, so both must
		// change together.
		parcel.writeParcelable(data, flags);
		parcel.writeInt(code);
	}

	public static final Parcelable.Creator<MessageList> CREATOR = new Parcelable.Creator<MessageList>() {

		public MessageList createFromParcel(Parcel parcel) {
			return new MessageList(parcel);
		}

		public MessageList[] newArray(int size) {
			return new MessageList[size];
		}
	};


	protected MessageList(Parcel parcel) {
		// AllocateData's class loader is needed to rebuild the nested Parcelable.
		data = parcel.readParcelable(AllocateData.class
				.getClassLoader());
		code = parcel.readInt();
	}
	
	public int describeContents() {
		return 0;
	}

	public int getCode() {
		return code;
	}

	public AllocateData getData() {
		return data;
	}


	public void setCode(int code) {
		this.code = code;
	}


	public void setData(AllocateData data) {
		this.data = data;
	}


}
