/*
 * Models one smart-direct search entry made of a type and id, two encoded info strings and a
 * nested song hit. getInfo1 and getInfo2 decode through Base64Util only when the field is non-null
 * and otherwise return null. When parceled, the song hit is written as a nested Parcelable after
 * the scalar fields.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.Base64Util;

public class SearchResultSmartDirectItem implements Parcelable {

    public int type;
    public long id;
    public String info1;
    public String info2;
    public SearchResultItemSongGson item_song;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getInfo1() {
        // A null field returns null at once, without calling Base64Util.
        if (info1 != null) {
            return Base64Util.decode(info1);
        }
        return null;
    }

    public String getInfo2() {
        if (info2 != null) {
            return Base64Util.decode(info2);
        }
        return null;
    }

    public SearchResultItemSongGson getItem_song() {
        return item_song;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.info1);
        dest.writeString(this.info2);
        // writeParcelable records the class name before the contents. A null item_song is written
        // as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.item_song, flags);
    }

    public SearchResultSmartDirectItem() {
    }

    protected SearchResultSmartDirectItem(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.info1 = in.readString();
        this.info2 = in.readString();
        // The class loader of SearchResultItemSongGson lets readParcelable resolve the class name
        // that writeParcelable stored.
        this.item_song = in.readParcelable(SearchResultItemSongGson.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchResultSmartDirectItem> CREATOR = new Parcelable.Creator<SearchResultSmartDirectItem>() {
        @Override
        public SearchResultSmartDirectItem createFromParcel(Parcel source) {
            return new SearchResultSmartDirectItem(source);
        }

        @Override
        public SearchResultSmartDirectItem[] newArray(int size) {
            return new SearchResultSmartDirectItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
