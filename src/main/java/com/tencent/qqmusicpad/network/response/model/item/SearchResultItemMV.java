/*
 * Models one MV hit from search results as a Parcelable whose fields are private, so outside code
 * reads them only through getters. The name fields arrive encoded: getMvName and getSingerName
 * decode them through Base64Util, and all the other getters return stored values. In this class
 * the only assignments to the fields are in the Parcel constructor, which reads twelve values in
 * exactly the order writeToParcel writes them.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.module.common.transcode.Base64;
import com.tencent.qqmusiccommon.util.Base64Util;

public class SearchResultItemMV implements Parcelable {

    private String docid;
    private String vid;
    private String mvname; // base64编码
    private long play_count;
    private long singerid;
    private int singertype;
    private String singermid;
    private String singername; // base64编码
    private String publish_date;
    private int notplay;
    private long duration;
    private String pic;

    /**
     * Decodes on every call; mvname itself stays encoded.
     */
    public String getMvName() {
        return Base64Util.decode(mvname);
    }

    public String getSingerName() {
        return Base64Util.decode(singername);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings, longs and ints are interleaved here. Each read in the Parcel constructor must
        // use the matching type at the same position, or every later field is read from the wrong
        // bytes.
        dest.writeString(this.docid);
        dest.writeString(this.vid);
        dest.writeString(this.mvname);
        dest.writeLong(this.play_count);
        dest.writeLong(this.singerid);
        dest.writeInt(this.singertype);
        dest.writeString(this.singermid);
        dest.writeString(this.singername);
        dest.writeString(this.publish_date);
        dest.writeInt(this.notplay);
        dest.writeLong(this.duration);
        dest.writeString(this.pic);
    }

    public SearchResultItemMV() {
    }

    /**
     * Mirrors writeToParcel value for value; for example play_count and singerid are two
     * consecutive readLong calls, followed by readInt for singertype.
     */
    protected SearchResultItemMV(Parcel in) {
        this.docid = in.readString();
        this.vid = in.readString();
        this.mvname = in.readString();
        this.play_count = in.readLong();
        this.singerid = in.readLong();
        this.singertype = in.readInt();
        this.singermid = in.readString();
        this.singername = in.readString();
        this.publish_date = in.readString();
        this.notplay = in.readInt();
        this.duration = in.readLong();
        this.pic = in.readString();
    }

    /**
     * Required by the Parcelable contract: the platform looks up this static field to rebuild
     * single instances and arrays.
     */
    public static final Parcelable.Creator<SearchResultItemMV> CREATOR = new Parcelable.Creator<SearchResultItemMV>() {
        @Override
        public SearchResultItemMV createFromParcel(Parcel source) {
            return new SearchResultItemMV(source);
        }

        @Override
        public SearchResultItemMV[] newArray(int size) {
            return new SearchResultItemMV[size];
        }
    };

    public String getDocid() {
        return docid;
    }

    public String getVid() {
        return vid;
    }

    public long getPlay_count() {
        return play_count;
    }

    public long getSingerid() {
        return singerid;
    }

    public int getSingertype() {
        return singertype;
    }

    public String getSingermid() {
        return singermid;
    }

    /**
     * Same field as getSingerName, but decoded with Base64 and converted to text with the
     * platform default charset rather than through Base64Util.
     */
    public String getSingername() {
        return new String(Base64.decode(singername));
    }

    public String getPublish_date() {
        return publish_date;
    }

    public int getNotplay() {
        return notplay;
    }

    public long getDuration() {
        return duration;
    }

    public String getPic() {
        return pic;
    }
}
