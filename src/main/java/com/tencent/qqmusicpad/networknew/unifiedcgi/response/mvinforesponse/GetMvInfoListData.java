/*
 * Models the data part of an MV list response, filled from JSON through the @SerializedName keys.
 * It holds a list of MvInfoGson entries, and each entry has file sizes per format and a list of
 * singers. Its parcel form is whatever BaseJsonInfo writes and reads, since both writeToParcel and
 * the Parcel constructor only call the superclass.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.mvinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.report.BaseJsonInfo;

import java.util.List;

public class GetMvInfoListData extends BaseJsonInfo{

    public static class SingerGson{
        @SerializedName("mid")
        public String mid;
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("picurl")
        public String pic;
    }

    public static class FileSize{
        @SerializedName("mp4")
        public List<Long> mp4SizeList;

        @SerializedName("hls")
        public List<Long> hlsSizeList;
    }

    public static class MvInfoGson{
        @SerializedName("vid")
        public String vid;

        @SerializedName("name")
        public String name;

        @SerializedName("duration")
        public long duration;

        @SerializedName("fileid")
        public String fileId;

        /**
         * Gson matches on the annotation value, so the Java field name can differ from the key, as
         * here, where playcnt fills listenNum.
         */
        @SerializedName("playcnt")
        public long listenNum;

        @SerializedName("mvid")
        public long mvId;

        @SerializedName("pubdate")
        public String publishDate;

        @SerializedName("msg")
        public String playBlockMsg;

        @SerializedName("mv_cp")
        public int mv_cp;

        @SerializedName("filesize")
        public FileSize fileSize;

        /**
         * Gson builds MvInfoGson through its implicit no-argument constructor, so this -1
         * initializer stays when the JSON has no mv_switch key. A key that is present overwrites
         * it.
         */
        @SerializedName("mv_switch")
        public int mvSwitch = -1;

        @SerializedName("singers")
        public List<SingerGson> singerList;
    }

    @SerializedName("mvlist")
    public List<MvInfoGson> mvInfoGsonList;

    protected GetMvInfoListData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetMvInfoListData> CREATOR = new Parcelable.Creator<GetMvInfoListData>() {
        public GetMvInfoListData createFromParcel(Parcel source) {
            return new GetMvInfoListData(source);
        }

        public GetMvInfoListData[] newArray(int size) {
            return new GetMvInfoListData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
