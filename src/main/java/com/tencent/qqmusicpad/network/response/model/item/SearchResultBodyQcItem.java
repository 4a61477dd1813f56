/*
 * Holds one word-and-type entry of a search response body and makes it Parcelable: writeToParcel
 * writes the word and then the type, and the Parcel constructor must read them back in that same
 * order.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultBodyQcItem implements Parcelable {
  /**
   * word : 轨迹 type : 4
   */
  public String word;
  public int type;

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.word);
    dest.writeInt(this.type);
  }

  public SearchResultBodyQcItem() {
  }

  protected SearchResultBodyQcItem(Parcel in) {
    this.word = in.readString();
    this.type = in.readInt();
  }

  public static final Creator<SearchResultBodyQcItem> CREATOR = new Creator<SearchResultBodyQcItem>() {
    @Override public SearchResultBodyQcItem createFromParcel(Parcel source) {
      return new SearchResultBodyQcItem(source);
    }

    @Override public SearchResultBodyQcItem[] newArray(int size) {
      return new SearchResultBodyQcItem[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }
}
