/*
 * Holds a reply made of a status code and a data tree of items, each with cn, fileid, vkey and a
 * list of URL strings. It crosses process or component boundaries as a Parcelable. The parcel
 * holds the BaseInfo fields first, then code, then the whole data tree as one JSON string. Because
 * of that, Item and Data need no Parcelable code of their own.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;

import java.util.List;

public class GetMvUrlInfo extends BaseInfo implements Parcelable {

    public static class Item {
        @SerializedName("cn")
        public String cn;
        @SerializedName("fileid")
        public String fileId;
        @SerializedName("url")
        public List<String> urlList;
        @SerializedName("vkey")
        public String vKey;
    }

    public static class Data {
        @SerializedName("items")
        public List<Item> itemList;
    }

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public Data data;

    /**
     * Reads must follow the write order exactly: base fields through super, then code, then the
     * JSON text of data.
     */
    protected GetMvUrlInfo(Parcel in) {
        super(in);
        this.code = in.readInt();
        this.data = new Gson().fromJson(in.readString(), Data.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.code);
        // Gson writes a null data as the JSON literal null, so the constructor's fromJson call
        // returns null again and the round trip keeps it.
        dest.writeString(new Gson().toJson(this.data));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetMvUrlInfo> CREATOR = new Creator<GetMvUrlInfo>() {
        public GetMvUrlInfo createFromParcel(Parcel source) {
            return new GetMvUrlInfo(source);
        }

        public GetMvUrlInfo[] newArray(int size) {
            return new GetMvUrlInfo[size];
        }
    };
}
