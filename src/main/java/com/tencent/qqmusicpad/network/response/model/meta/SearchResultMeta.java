/*
 * Carries the count and paging values of a search reply as public fields and passes them between
 * components as a Parcelable. writeToParcel and the Parcel constructor use the same six-field
 * order, so the two must change together. getEin is the one accessor, though every field can also
 * be read directly.
 */
package com.tencent.qqmusicpad.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultMeta implements Parcelable{
	
	public int ret  ;             // Integer 返回码
	public int sum                ;  // Integer 总共搜索到的歌曲
	public String dir             ;
	public int ein                ;  // Integer   返回的搜索结果的个数
	public int nextpage           ;  // Integer   下一页
	public int result_priority    ;  // 搜索结果权重 0：搜歌词结果不算权重;1:搜歌词结果高权重

	public SearchResultMeta(){}
	
	/**
	 * The order here matches writeToParcel exactly. A mismatch would make the int reads start
	 * inside dir's string data.
	 */
	protected SearchResultMeta(Parcel in){
		ret = in.readInt();
		sum = in.readInt();
		dir = in.readString();
		ein = in.readInt();
		nextpage = in.readInt();
		result_priority = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ret);
		dest.writeInt(sum);
		dest.writeString(dir);
		dest.writeInt(ein);
		dest.writeInt(nextpage);
		dest.writeInt(result_priority);
	}
	
	public int getEin(){
		return this.ein;
	}
	
	public static final Parcelable.Creator<SearchResultMeta> CREATOR = new Creator<SearchResultMeta>(){

		@Override
		public SearchResultMeta[] newArray(int size) {
			return new SearchResultMeta[size];
		}

		@Override
		public SearchResultMeta createFromParcel(Parcel source) {
			return new SearchResultMeta(source);
		}
	};
	
}
