/*
 * Holds one song record that Gson fills from the server's JSON, with each field tied to its key by
 * @SerializedName, and lets that record pass between Android components as a Parcelable. The
 * scalar song fields come first. Nested objects for singers, album, MV, ksong, file, volume, pay
 * and action follow, then the ranking and list extras. writeToParcel and the Parcel constructor
 * walk the fields in one fixed order, and CREATOR hands each incoming Parcel to that constructor.
 * The getters and setters touch the same public fields without checks, so direct field access and
 * accessor calls always see the same state.
 */
package com.tencent.qqmusicpad.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusicpad.business.songdetail.SongExtraFields;
import com.tencent.qqmusicpad.business.songdetail.SongFields;
import com.tencent.qqmusicpad.network.SongSingerGson;

import java.util.List;

/**
 * Gson builds instances through the public no-arg constructor, so a key missing from the JSON
 * leaves a numeric field at 0 and a String or object field at null. Both cases pass through the
 * parcel methods unchanged.
 */
public class SongInfoGson implements Parcelable, SongExtraFields, SongFields {
    @SerializedName("id")
    public long id;                        //id
    @SerializedName("type")
    public int type;
    @SerializedName("songtype")
    public int songType;                   // 歌曲类型
    @SerializedName("mid")
    public String mid;                     // mid
    @SerializedName("name")
    public String name;                    // name,歌曲名
    @SerializedName("title")
    public String title;                   // title,歌曲标题
    @SerializedName("subtitle")
    public String subtitle;                // subtitle歌曲子标题

    @SerializedName("interval")
    public int interval;                   //interval,歌曲时间
    @SerializedName("isonly")
    public int isOnly;
    @SerializedName("language")
    public int language;                   //语言
    @SerializedName("genre")
    public int genre;                      // 流派
    @SerializedName("index_cd")
    public int indexCd;                    //cd index,第几张cd
    @SerializedName("index_album")
    public int indexAlbum;                 //album index,专辑中的第几首
    @SerializedName("status")
    public int status;
    @SerializedName("fnote")
    public String fNote;                   // fnote
    @SerializedName("url")
    public String url;                     // url
    /**
     * Kept as the raw String the server sends; nothing in this class parses it into a date or
     * time.
     */
    @SerializedName("time_public")
    public String timePublic;              // time_public,发行时间
    @SerializedName("pingpong")
    public String pingpong;
    /**
     * Parsed from the JSON key "label", not from the field name, so only the annotation string has
     * to agree with the server.
     */
    @SerializedName("label")
    public String smartLabelSwitch;        //智能标签开关
    @SerializedName("favcount")
    public long favCount;                  // favcount

    /**
     * Parcelled as a typed list, so every element must be a SongSingerGson. A null list is written
     * as a null marker and comes back as null, not as an empty list.
     */
    @SerializedName("singer")
    public List<SongSingerGson> singerList;
    @SerializedName("album")
    public SongAlbumGson album;
    @SerializedName("mv")
    public SongMvGson mv;
    @SerializedName("ksong")
    public SongKSongGson ksong;
    @SerializedName("file")
    public SongFileGson file;
    @SerializedName("volume")
    public SongVolumeGson volume;
    @SerializedName("pay")
    public SongPayGson pay;
    @SerializedName("action")
    public SongActionGson action;

    //additional info
    @SerializedName("subtype")
    public int subType;
    @SerializedName("rankFlag")
    public int rankFlag;
    @SerializedName("rankType")
    public int rankType;
    /**
     * rankValue is a String while rankFlag and rankType are ints, and the parcel methods use
     * writeString and readString for it to match.
     */
    @SerializedName("rankValue")
    public String rankValue;
    @SerializedName("rankTypeUrl")
    public String rankTypeUrl;
    @SerializedName("rc_reason")
    public String rcReason;
    @SerializedName("rc_out_reason")
    public String rcOutReason;
    @SerializedName("rc_link")
    public String rcLink;
    @SerializedName("longradio")
    public int longRadio;
    @SerializedName("replaceid")
    public long replaceId;
    @SerializedName("addtime")
    public int addTime;
    @SerializedName("bpm")
    public long bpm;

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel, so it must stay
     * public, static and named CREATOR. newArray supplies typed arrays when Parcel code needs
     * them.
     */
    public static final Creator<SongInfoGson> CREATOR = new Creator<SongInfoGson>() {
        public SongInfoGson createFromParcel(Parcel source) {
            return new SongInfoGson(source);
        }

        ;

        public SongInfoGson[] newArray(int size) {
            return new SongInfoGson[size];
        }

        ;
    };

    /**
     * Returning 0 states that no field written by this class is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.songType);
        dest.writeString(this.mid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.interval);
        dest.writeInt(this.isOnly);
        dest.writeInt(this.language);
        dest.writeInt(this.genre);
        dest.writeInt(this.indexCd);
        dest.writeInt(this.indexAlbum);
        dest.writeInt(this.status);
        dest.writeString(this.fNote);
        dest.writeString(this.url);
        dest.writeString(this.timePublic);
        dest.writeString(this.pingpong);
        dest.writeString(this.smartLabelSwitch);
        // favCount, replaceId and bpm are longs, so they must be read back with readLong. Pairing
        // one of them with readInt would misalign every field after it.
        dest.writeLong(this.favCount);
        // writeTypedList stores the count and then each element's own fields without a class name,
        // which is why the reader needs SongSingerGson.CREATOR to rebuild the elements.
        dest.writeTypedList(this.singerList);
        // writeParcelable records the nested object's class name before its data, or a null marker
        // when the field is null, so an absent album, MV or other nested object comes back as
        // null.
        dest.writeParcelable(this.album, flags);
        dest.writeParcelable(this.mv, flags);
        dest.writeParcelable(this.ksong, flags);
        dest.writeParcelable(this.file, flags);
        dest.writeParcelable(this.volume, flags);
        dest.writeParcelable(this.pay, flags);
        dest.writeParcelable(this.action, flags);
        dest.writeInt(this.subType);
        dest.writeInt(this.rankFlag);
        dest.writeInt(this.rankType);
        dest.writeString(this.rankValue);
        dest.writeString(this.rankTypeUrl);
        dest.writeString(this.rcReason);
        dest.writeString(this.rcOutReason);
        dest.writeString(this.rcLink);
        dest.writeInt(this.longRadio);
        dest.writeLong(this.replaceId);
        dest.writeInt(this.addTime);
        dest.writeLong(this.bpm);
    }

    /**
     * Used by Gson and by code that builds a record by hand; every field starts at 0 or null.
     */
    public SongInfoGson() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order and with matching types. It
     * is protected, so instances come from a Parcel only through CREATOR, subclasses or this
     * package.
     */
    protected SongInfoGson(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.songType = in.readInt();
        this.mid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.interval = in.readInt();
        this.isOnly = in.readInt();
        this.language = in.readInt();
        this.genre = in.readInt();
        this.indexCd = in.readInt();
        this.indexAlbum = in.readInt();
        this.status = in.readInt();
        this.fNote = in.readString();
        this.url = in.readString();
        this.timePublic = in.readString();
        this.pingpong = in.readString();
        this.smartLabelSwitch = in.readString();
        this.favCount = in.readLong();
        // createTypedArrayList returns null when the writer stored a null list, so callers of
        // getSingerList still need a null check after a parcel round trip.
        this.singerList = in.createTypedArrayList(SongSingerGson.CREATOR);
        // Each nested object is read with its own class's loader, which has to resolve the class
        // name that writeParcelable stored.
        this.album = in.readParcelable(SongAlbumGson.class.getClassLoader());
        this.mv = in.readParcelable(SongMvGson.class.getClassLoader());
        this.ksong = in.readParcelable(SongKSongGson.class.getClassLoader());
        this.file = in.readParcelable(SongFileGson.class.getClassLoader());
        this.volume = in.readParcelable(SongVolumeGson.class.getClassLoader());
        this.pay = in.readParcelable(SongPayGson.class.getClassLoader());
        this.action = in.readParcelable(SongActionGson.class.getClassLoader());
        // The fields from subType to bpm are read last because they are written last. A new field
        // must go in at the same position in both methods.
        this.subType = in.readInt();
        this.rankFlag = in.readInt();
        this.rankType = in.readInt();
        this.rankValue = in.readString();
        this.rankTypeUrl = in.readString();
        this.rcReason = in.readString();
        this.rcOutReason = in.readString();
        this.rcLink = in.readString();
        this.longRadio = in.readInt();
        this.replaceId = in.readLong();
        this.addTime = in.readInt();
        this.bpm = in.readLong();
    }

    /**
     * The accessors from here on only return or replace the public fields. Setters keep the
     * reference they are given, with no copy or validation.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getIsOnly() {
        return isOnly;
    }

    public void setIsOnly(int isOnly) {
        this.isOnly = isOnly;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

    public int getIndexCd() {
        return indexCd;
    }

    public void setIndexCd(int indexCd) {
        this.indexCd = indexCd;
    }

    public int getIndexAlbum() {
        return indexAlbum;
    }

    public void setIndexAlbum(int indexAlbum) {
        this.indexAlbum = indexAlbum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The accessor keeps the lowercase f taken from the field name fNote, so any code that looks
     * up accessors by name must use that spelling.
     */
    public String getfNote() {
        return fNote;
    }

    public void setfNote(String fNote) {
        this.fNote = fNote;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimePublic() {
        return timePublic;
    }

    public void setTimePublic(String timePublic) {
        this.timePublic = timePublic;
    }

    public String getPingpong() {
        return pingpong;
    }

    public void setPingpong(String pingpong) {
        this.pingpong = pingpong;
    }

    public String getSmartLabelSwitch() {
        return smartLabelSwitch;
    }

    public void setSmartLabelSwitch(String smartLabelSwitch) {
        this.smartLabelSwitch = smartLabelSwitch;
    }

    public long getFavCount() {
        return favCount;
    }

    public void setFavCount(long favCount) {
        this.favCount = favCount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record and what
     * writeToParcel writes later.
     */
    public List<SongSingerGson> getSingerList() {
        return singerList;
    }

    /**
     * The caller's list is shared, not copied; later edits by the caller show up in this record.
     */
    public void setSingerList(List<SongSingerGson> singerList) {
        this.singerList = singerList;
    }

    public SongAlbumGson getAlbum() {
        return album;
    }

    public void setAlbum(SongAlbumGson album) {
        this.album = album;
    }

    public SongMvGson getMv() {
        return mv;
    }

    public void setMv(SongMvGson mv) {
        this.mv = mv;
    }

    public SongKSongGson getKsong() {
        return ksong;
    }

    public void setKsong(SongKSongGson ksong) {
        this.ksong = ksong;
    }

    public SongFileGson getFile() {
        return file;
    }

    public void setFile(SongFileGson file) {
        this.file = file;
    }


    public SongVolumeGson getVolume() {
        return volume;
    }

    public void setVolume(SongVolumeGson volume) {
        this.volume = volume;
    }

    public SongPayGson getPay() {
        return pay;
    }

    public void setPay(SongPayGson pay) {
        this.pay = pay;
    }

    public SongActionGson getAction() {
        return action;
    }

    public void setAction(SongActionGson action) {
        this.action = action;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getRankFlag() {
        return rankFlag;
    }

    public void setRankFlag(int rankFlag) {
        this.rankFlag = rankFlag;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public String getRankTypeUrl() {
        return rankTypeUrl;
    }

    public void setRankTypeUrl(String rankTypeUrl) {
        this.rankTypeUrl = rankTypeUrl;
    }

    public String getRcReason() {
        return rcReason;
    }

    public void setRcReason(String rcReason) {
        this.rcReason = rcReason;
    }

    public String getRcOutReason() {
        return rcOutReason;
    }

    public void setRcOutReason(String rcOutReason) {
        this.rcOutReason = rcOutReason;
    }

    public String getRcLink() {
        return rcLink;
    }

    public void setRcLink(String rcLink) {
        this.rcLink = rcLink;
    }

    public int getLongRadio() {
        return longRadio;
    }

    public void setLongRadio(int longRadio) {
        this.longRadio = longRadio;
    }

    public long getReplaceId() {
        return replaceId;
    }

    public void setReplaceId(long replaceId) {
        this.replaceId = replaceId;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public long getBpm() {
        return bpm;
    }

    public void setBpm(long bpm) {
        this.bpm = bpm;
    }
}
