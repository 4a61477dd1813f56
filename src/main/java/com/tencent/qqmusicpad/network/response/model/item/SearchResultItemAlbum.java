/*
 * Models one album hit from search results as a Parcelable. The name, catch_song and singer fields
 * hold encoded text, which getName, getCatchSong and getSinger decode through Base64Util on every
 * call. The other getters return their fields as stored. writeToParcel and the Parcel constructor
 * must keep the same order for all nine fields, with id travelling as a long.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.Base64Util;

public class SearchResultItemAlbum implements Parcelable {


    public String docid;
    public long id;
    public String albummid;
    public String name;
    public String catch_song;
    public String singer;
    public String url;
    public String publish_date;
    public String pic;


    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return Base64Util.decode(name);
    }

    /**
     * This is the decoded counterpart of getCatch_song, which returns the same field without
     * decoding.
     */
    public String getCatchSong() {
        return Base64Util.decode(catch_song);
    }

    public String getSinger() {
        return Base64Util.decode(singer);
    }


    public String getDocid() {
        return docid;
    }

    public long getId() {
        return id;
    }

    public String getAlbummid() {
        return albummid;
    }

    public String getCatch_song() {
        return catch_song;
    }

    public String getUrl() {
        return url;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docid);
        // id is written as a long here and must be read with readLong in the constructor. Mixing
        // int and long calls would shift every later field.
        dest.writeLong(this.id);
        dest.writeString(this.albummid);
        dest.writeString(this.name);
        dest.writeString(this.catch_song);
        dest.writeString(this.singer);
        dest.writeString(this.url);
        dest.writeString(this.publish_date);
        dest.writeString(this.pic);
    }

    public SearchResultItemAlbum() {
    }

    /**
     * Reads the nine values in exactly the order writeToParcel wrote them; the constructor is
     * protected, so outside this package and its subclasses instances are rebuilt through CREATOR.
     */
    protected SearchResultItemAlbum(Parcel in) {
        this.docid = in.readString();
        this.id = in.readLong();
        this.albummid = in.readString();
        this.name = in.readString();
        this.catch_song = in.readString();
        this.singer = in.readString();
        this.url = in.readString();
        this.publish_date = in.readString();
        this.pic = in.readString();
    }

    public static final Creator<SearchResultItemAlbum> CREATOR = new Creator<SearchResultItemAlbum>() {
        @Override
        public SearchResultItemAlbum createFromParcel(Parcel source) {
            return new SearchResultItemAlbum(source);
        }

        @Override
        public SearchResultItemAlbum[] newArray(int size) {
            return new SearchResultItemAlbum[size];
        }
    };
}
