/*
 * Models one song-list hit from search results as a Parcelable. dissname and nickname hold encoded
 * text. Their getters decode it through Base64Util and also send the decoded values to the debug
 * log, while the other getters return stored values. writeToParcel and the Parcel constructor
 * carry fifteen fields in one fixed order that mixes strings, ints and longs.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Base64Util;

public class SearchResultItemSonglist implements Parcelable {
    public String createtime;
    public long dirid;
    public int dirtype;
    public long dissid;
    public String dissname;
    public long docid;
    public int isshow;
    public long listennum;
    public String logo;
    public String modifytime;
    public String nickname;
    public long songnum;
    public String subhead;
    public int type;
    public long uin;

    /**
     * Decodes dissname twice per call, once for the log line and once for the return value; the
     * stored field stays encoded.
     */
    public String getDissname() {
        MLog.d("SearchResultItemSonglist", "DISSNAME : "+ Base64Util.decode(dissname));
        return Base64Util.decode(dissname);
    }

    public String getNickname() {
        // Besides logging its own decoded value, this getter also logs the decoded dissname before
        // it returns the decoded nickname.
        MLog.d("SearchResultItemSonglist", "NICKNAME : "+ Base64Util.decode(nickname));

        MLog.d("SearchResultItemSonglist", "DISSNAME : "+ Base64Util.decode(dissname));
        return Base64Util.decode(nickname);
    }


    public long getUin() {
        return uin;
    }

    public String getCreatetime() {
        return createtime;
    }

    public long getDirid() {
        return dirid;
    }

    public int getDirtype() {
        return dirtype;
    }

    public long getDissid() {
        return dissid;
    }

    public long getDocid() {
        return docid;
    }

    public int getIsshow() {
        return isshow;
    }

    public long getListennum() {
        return listennum;
    }

    public String getLogo() {
        return logo;
    }

    public String getModifytime() {
        return modifytime;
    }

    public long getSongnum() {
        return songnum;
    }

    public String getSubhead() {
        return subhead;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen values are written here, and the type at each position (writeString, writeInt or
        // writeLong) must match the read at the same position in the Parcel constructor. For
        // example, docid is a long here, not a string as in the other item classes.
        dest.writeString(this.createtime);
        dest.writeLong(this.dirid);
        dest.writeInt(this.dirtype);
        dest.writeLong(this.dissid);
        dest.writeString(this.dissname);
        dest.writeLong(this.docid);
        dest.writeInt(this.isshow);
        dest.writeLong(this.listennum);
        dest.writeString(this.logo);
        dest.writeString(this.modifytime);
        dest.writeString(this.nickname);
        dest.writeLong(this.songnum);
        dest.writeString(this.subhead);
        dest.writeInt(this.type);
        dest.writeLong(this.uin);
    }

    public SearchResultItemSonglist() {
    }

    /**
     * Reads exactly what writeToParcel wrote; if the two orders ever differ, every field after the
     * first mismatch is read from the wrong bytes.
     */
    protected SearchResultItemSonglist(Parcel in) {
        this.createtime = in.readString();
        this.dirid = in.readLong();
        this.dirtype = in.readInt();
        this.dissid = in.readLong();
        this.dissname = in.readString();
        this.docid = in.readLong();
        this.isshow = in.readInt();
        this.listennum = in.readLong();
        this.logo = in.readString();
        this.modifytime = in.readString();
        this.nickname = in.readString();
        this.songnum = in.readLong();
        this.subhead = in.readString();
        this.type = in.readInt();
        this.uin = in.readLong();
    }

    /**
     * Looked up by the platform to rebuild instances; newArray serves array unparceling.
     */
    public static final Creator<SearchResultItemSonglist> CREATOR = new Creator<SearchResultItemSonglist>() {
        @Override
        public SearchResultItemSonglist createFromParcel(Parcel source) {
            return new SearchResultItemSonglist(source);
        }

        @Override
        public SearchResultItemSonglist[] newArray(int size) {
            return new SearchResultItemSonglist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
