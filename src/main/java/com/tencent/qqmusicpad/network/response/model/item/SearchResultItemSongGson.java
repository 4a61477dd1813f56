/*
 * Extends the SongInfoGson song model with the extra fields that a song search hit carries,
 * binding each field to its JSON key with @SerializedName for Gson parsing. It is also Parcelable.
 * writeToParcel first lets SongInfoGson write its own fields and then appends these, and the
 * Parcel constructor calls super(in) before reading them back in the same order. grp holds further
 * instances of this same class, so parceling a hit also parcels every nested hit inside it,
 * recursively.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusicpad.network.response.model.SongInfoGson;

import java.util.List;

public class SearchResultItemSongGson extends SongInfoGson implements Parcelable {

    @SerializedName("act")
    public int act;//[POST]专辑中是否可以播放(版权问题)
    @SerializedName("desc")
    public String desc;
    @SerializedName("content")
    public String content;
    @SerializedName("docid")
    public String docid;
    @SerializedName("eq")
    public int eq;//[POST]是否具有杜比音效 eq=1表示具有杜比音效
    /**
     * Marked deprecated yet still written to and read from the Parcel, so removing it means
     * dropping it from both writeToParcel and the Parcel constructor together.
     */
    @Deprecated
    @SerializedName("gl")
    public String gl;
    @Deprecated
    @SerializedName("l")
    public long l;
   @SerializedName("lyric")
    public String lyric;//[POST]歌词内容（base64）
    @SerializedName("newStatus")
    public int newStatus;// [POST]是否最新歌曲 1表示是
    @SerializedName("protect")
    public long protect;//[POST]是否用VIP播放
    @SerializedName("tag")
    public int tag;//[POST]是否支持MV/M4A
    @SerializedName("nGoSoso")
    public int nGoSoso;
    @SerializedName("href3")
    public String href3;//[POST]mv资费区分
    @SerializedName("grp")
    public List<SearchResultItemSongGson> grp;//[POST]单曲列表 各种不一样的版本
    @SerializedName("version")
    public int version;//[GET][POST]现在的版本号 跟写死的版本号比较

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public int getEq() {
        return eq;
    }

    public void setEq(int eq) {
        this.eq = eq;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public long getL() {
        return l;
    }

    public void setL(long l) {
        this.l = l;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public long getProtect() {
        return protect;
    }

    public void setProtect(long protect) {
        this.protect = protect;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getnGoSoso() {
        return nGoSoso;
    }

    public void setnGoSoso(int nGoSoso) {
        this.nGoSoso = nGoSoso;
    }

    public String getHref3() {
        return href3;
    }

    public void setHref3(String href3) {
        this.href3 = href3;
    }

    public List<SearchResultItemSongGson> getGrp() {
        return grp;
    }

    public void setGrp(List<SearchResultItemSongGson> grp) {
        this.grp = grp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first because the constructor's super(in) consumes them
        // before it reads anything declared here.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.act);
        dest.writeString(this.desc);
        dest.writeString(this.content);
        dest.writeString(this.docid);
        dest.writeInt(this.eq);
        dest.writeString(this.gl);
        dest.writeLong(this.l);
        dest.writeString(this.lyric);
        dest.writeInt(this.newStatus);
        dest.writeLong(this.protect);
        dest.writeInt(this.tag);
        dest.writeInt(this.nGoSoso);
        dest.writeString(this.href3);
        // writeTypedList stores a count and then writes each nested hit through its own
        // writeToParcel; a null list is written as a count of -1.
        dest.writeTypedList(this.grp);
        dest.writeInt(this.version);
    }

    public SearchResultItemSongGson() {
    }

    protected SearchResultItemSongGson(Parcel in) {
        // Must run first so the Parcel position is past the SongInfoGson fields before act is
        // read.
        super(in);
        this.act = in.readInt();
        this.desc = in.readString();
        this.content = in.readString();
        this.docid = in.readString();
        this.eq = in.readInt();
        this.gl = in.readString();
        this.l = in.readLong();
        this.lyric = in.readString();
        this.newStatus = in.readInt();
        this.protect = in.readLong();
        this.tag = in.readInt();
        this.nGoSoso = in.readInt();
        this.href3 = in.readString();
        // Rebuilds the nested hits with this class's own CREATOR. A count of -1, written for a
        // null list, gives back null rather than an empty list.
        this.grp = in.createTypedArrayList(CREATOR);
        this.version = in.readInt();
    }

    /**
     * Used both by the platform and by the Parcel constructor to rebuild the grp entries.
     */
    public static final Creator<SearchResultItemSongGson> CREATOR = new Creator<SearchResultItemSongGson>() {
        @Override
        public SearchResultItemSongGson createFromParcel(Parcel source) {
            return new SearchResultItemSongGson(source);
        }

        @Override
        public SearchResultItemSongGson[] newArray(int size) {
            return new SearchResultItemSongGson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
