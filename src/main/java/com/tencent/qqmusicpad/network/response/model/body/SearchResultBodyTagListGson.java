/*
 * Holds one tag entry, an int id and a stored name, and moves both across a Parcel in id-then-name
 * order; SearchResultBody rebuilds its tag lists through this class's CREATOR.
 */
package com.tencent.qqmusicpad.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.Base64Util;

public class SearchResultBodyTagListGson implements Parcelable {

    public int id;
    public String name;

    // The name arrives encoded and is decoded on access
    public String getName() {
        // TextUtils.isEmpty is true for both null and "", so either case returns null instead of
        // being passed to Base64Util.decode.
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return Base64Util.decode(name);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The stored name is parceled as it is, not decoded, so getName still decodes it exactly
        // once after a round trip.
        dest.writeString(this.name);
    }

    public SearchResultBodyTagListGson() {
    }

    protected SearchResultBodyTagListGson(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<SearchResultBodyTagListGson> CREATOR = new Creator<SearchResultBodyTagListGson>() {
        @Override
        public SearchResultBodyTagListGson createFromParcel(Parcel source) {
            return new SearchResultBodyTagListGson(source);
        }

        @Override
        public SearchResultBodyTagListGson[] newArray(int size) {
            return new SearchResultBodyTagListGson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
