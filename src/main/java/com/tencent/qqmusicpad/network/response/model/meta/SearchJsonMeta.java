/*
 * Holds eleven values from a search response's meta block and passes them between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Inside the class the
 * fields are assigned only in that constructor, and no getters are declared.
 */
package com.tencent.qqmusicpad.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchJsonMeta implements Parcelable{
	
	private long cid;
	private String dir;
	private int ein;
	private int nextpage;
	private int perpage;
	private int ret;
	private String sid;
	private int sin;
	private int sum;
	private long uid;
	private long v;
	
	public SearchJsonMeta(){}
	/**
	 * Each read must match the type and position of the write in writeToParcel. Adding a field to
	 * one side only would shift every later value.
	 */
	protected SearchJsonMeta(Parcel in){
		cid = in.readLong();
		dir = in.readString();
		ein = in.readInt();
		nextpage = in.readInt();
		perpage = in.readInt();
		ret = in.readInt();
		sid = in.readString();
		sin = in.readInt();
		sum = in.readInt();
		uid = in.readLong();
		v = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(cid);
		dest.writeString(dir);
		dest.writeInt(ein);
		dest.writeInt(nextpage);
		dest.writeInt(perpage);
		dest.writeInt(ret);
		dest.writeString(sid);
		dest.writeInt(sin);
		dest.writeInt(sum);
		dest.writeLong(uid);
		dest.writeLong(v);
	}
	
	public static final Parcelable.Creator<SearchJsonMeta> CREATOR = new Creator<SearchJsonMeta>(){

		@Override
		public SearchJsonMeta[] newArray(int size) {
			return new SearchJsonMeta[size];
		}

		@Override
		public SearchJsonMeta createFromParcel(Parcel source) {
			return new SearchJsonMeta(source);
		}
	};
	
}
