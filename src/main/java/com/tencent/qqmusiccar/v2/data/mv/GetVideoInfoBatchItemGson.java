/*
 * Describes one video's details as Gson reads them. Each field is filled from the JSON key named
 * in its @SerializedName, so a Java field can be renamed freely, but changing an annotation string
 * changes which key is read. Keys missing from the response leave primitives here at 0 and objects
 * and lists at null. Nested classes model the sub-objects, and AccessValidDuration, Duration and
 * VideoPay also implement Parcelable, each writing and reading its fields in one fixed order.
 * toString joins the fields into one debug line.
 */
package com.tencent.qqmusiccar.v2.data.mv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.folderinfo.IVideoPay;

import java.util.List;

/**
 * 视频详情
 */
public class GetVideoInfoBatchItemGson {

    /**
     * Read from the short key "avd"; the object holds a begin/end Duration and an int valid.
     */
    @SerializedName("avd")
    private AccessValidDuration accessValidDuration;

    /**
     * Like the other List<String> fields, a missing key gives null here, not an empty list.
     */
    @SerializedName("costar")
    public List<String> costar;

    @SerializedName("cover_pic")
    public String coverPic;

    @SerializedName("qqlive_icon_url")
    public String qqlive_icon_url;

    @SerializedName("qqlive_type_name")
    public String qqlive_type_name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("directors")
    public List<String> directors;

    /**
     * A missing "code" leaves 0, which cannot be told apart from a 0 the server sent.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("first_frame_pic")
    public String firstFramePic;

    @SerializedName("alias")
    public String alias;

    /**
     * The keys "new_pic_hz" and "new_pic_vt" are used as field names just as they are.
     */
    @SerializedName("new_pic_hz")
    public String new_pic_hz;
    @SerializedName("new_pic_vt")
    public String new_pic_vt;

    @SerializedName("area")
    public String area;

    @SerializedName("language")
    public String language;

    @SerializedName("production_year")
    public int production_year;

    /**
     * Maps "filesize" to a FileSize that holds a list of sizes for each format.
     */
    @SerializedName("filesize")
    public FileSize fileSize;

    @SerializedName("mini_program_url")
    public String mini_program_url;

    /**
     * The key spells "focusradio" as one word while the field splits it; only the annotation
     * decides which key is read.
     */
    @SerializedName("focusradio_scene_type")
    public int focus_radio_scene_type;

    @SerializedName("vid")
    public String vid;

    /**
     * "isfav" arrives as an int, not a boolean.
     */
    @SerializedName("isfav")
    public int isFav;

    @SerializedName("qqlive_type")
    public int qqlive_type;

    @SerializedName("star_cnt")
    public int starCount;

    /**
     * 视频类型
     */
    @SerializedName("type")
    public int type;

    @SerializedName("is_star")
    public int isStar;

    /**
     * Kept as a raw JsonElement, so "hint" may hold any JSON shape (object, array, string or
     * number) without Gson failing on a type mismatch.
     */
    @SerializedName("hint")
    private JsonElement videoHint;

    /**
     * 视频尺寸，宽度
     */
    @SerializedName("width")
    public int width;

    @SerializedName("english_title")
    public String english_title;

    /**
     * 视频付费信息
     */
    @SerializedName("video_pay")
    private VideoPay videoPay;

    @SerializedName("presenter")
    public List<String> presenter;

    @SerializedName("new_hot_delivery")
    public int newHotDelivery;

    @SerializedName("second_title")
    public String second_title;

    /**
     * 视频的总时长
     */
    @SerializedName("duration")
    public int duration;

    /**
     * Each element is a SingerGson built from one entry of the "singers" array.
     */
    @SerializedName("singers")
    public List<SingerGson> singerList;

    /**
     * An int here, unlike the string vid.
     */
    @SerializedName("sid")
    public int sid;

    @SerializedName("episode_updated")
    public String episode_updated;

    /**
     * "gmid" is stored under the name globalId.
     */
    @SerializedName("gmid")
    public String globalId;

    /**
     * "fileid" is stored under the name fileId.
     */
    @SerializedName("fileid")
    public String fileId;

    @SerializedName("leading_actor")
    public List<String> leading_actor;

    @SerializedName("playcnt")
    public int playCnt;

    @SerializedName("pubdate")
    public int pubDate;

    @SerializedName("aspect_state")
    public int aspectState;

    @SerializedName("production_supervisor")
    public List<String> production_supervisor;

    /**
     * 总集数
     */
    @SerializedName("total_episode")
    public int total_episode;

    @SerializedName("msg")
    public String msg;

    @SerializedName("extern_id")
    public String externId;

    @SerializedName("name")
    public String name;

    /**
     * 视频额外的一些开关
     */
    @SerializedName("new_switch")
    public long videoSwitch;

    /**
     * 发布视频的昵称
     */
    @SerializedName("uploader_nick")
    public String uploaderNick;

    @SerializedName("comment_cnt")
    public int commentCnt;

    @SerializedName("schema")
    public String schema;

    /**
     * 发布视频的头像URL
     */
    @SerializedName("uploader_headurl")
    public String uploaderHeadUrl;

    /**
     * 发布视频的uin号
     */
    @SerializedName("uploader_uin")
    public String uploaderUin;

    /**
     * 发布视频的enc 用户号
     */
    @SerializedName("uploader_encuin")
    public String uploaderEncUin;

    /**
     * 发布者的粉丝数
     */
    @SerializedName("uploader_follower_num")
    public int uploaderFollowerNum;

    /**
     * 是否关注了这个UP主
     */
    @SerializedName("uploader_hasfollow")
    public int uploaderHasFollow;

    /**
     * 视频尺寸，高度
     */
    @SerializedName("height")
    public int height;

    //--------------------------------- 嵌套 Json Object ---------------------------------------------

    public static class PayInfoEntity {
        /**
         * Pairs an int type with a list of strings; toString prints both, with the list in its own
         * toString form.
         */
        @SerializedName("type")
        public int type;

        @SerializedName("list")
        public List<String> list;

        @Override
        public String toString() {
            return "PayInfoEntity{" +
                    "type=" + type +
                    ", list=" + list +
                    '}';
        }
    }

    public static class SingerGson {

        @SerializedName("name")
        public String name;

        @SerializedName("mid")
        public String mid;

        /**
         * id is a long while mid is a string, and both come from the same singer entry.
         */
        @SerializedName("id")
        public long id;

        /**
         * "picurl" is stored under the name pic.
         */
        @SerializedName("picurl")
        public String pic;

        @Override
        public String toString() {
            return "SingerGson{" +
                    "id=" + id +
                    ", mid='" + mid + '\'' +
                    ", name='" + name + '\'' +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }

    /**
     * Holds one list of sizes per key. Any list whose key is absent stays null, so readers must
     * check each list separately.
     */
    public static class FileSize {
        /**
         * mp4文件大小数据
         */
        @SerializedName("mp4")
        public List<Long> mp4SizeList;
        /**
         * hls文件大小数据
         */
        @SerializedName("hls")
        public List<Long> hlsSizeList;
        /**
         * mp4 h265文件大小数据
         */
        @SerializedName("mp4_h265")
        public List<Long> mp4H265SizeList;
        /*
         * hls h265文件大小数据
         */
        @SerializedName("hls_h265")
        public List<Long> hlsH265SizeList;

        /**
         * Prints hls before mp4, which is not the order the fields are declared in.
         */
        @Override
        public String toString() {
            return "FileSize{" +
                    "hlsSizeList=" + hlsSizeList +
                    ", mp4SizeList=" + mp4SizeList +
                    ", hlsH265SizeList=" + hlsH265SizeList +
                    ", mp4H265SizeList=" + mp4H265SizeList +
                    '}';
        }
    }

    /**
     * 访问有效时长
     */
    public static class AccessValidDuration implements Parcelable {
        /**
         * "d" holds a Duration, and a missing key leaves it null.
         */
        @SerializedName("d")
        public Duration duration;

        @SerializedName("valid")
        public int valid;

        /**
         * Gson uses this no-arg constructor, while the Parcel constructor is reached only through
         * CREATOR.
         */
        public AccessValidDuration() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable writes a null marker for a null duration, and readParcelable in the
            // Parcel constructor gives null back, so a missing window survives the round trip.
            dest.writeParcelable(duration, flags);
            dest.writeInt(valid);
        }

        protected AccessValidDuration(Parcel in) {
            // Reads in the same order writeToParcel wrote them: duration, then valid.
            duration = in.readParcelable(Duration.class.getClassLoader());
            valid = in.readInt();
        }

        public static final Creator<AccessValidDuration> CREATOR = new Creator<AccessValidDuration>() {
            @Override
            public AccessValidDuration createFromParcel(Parcel in) {
                return new AccessValidDuration(in);
            }

            @Override
            public AccessValidDuration[] newArray(int size) {
                return new AccessValidDuration[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class Duration implements Parcelable {
        /**
         * Two longs from "begin" and "end"; nothing here checks how begin relates to end.
         */
        @SerializedName("begin")
        public long begin;

        @SerializedName("end")
        public long end;

        public Duration() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // begin is written before end and read back in that order; swapping either side would
            // swap the window.
            dest.writeLong(begin);
            dest.writeLong(end);
        }

        protected Duration(Parcel in) {
            begin = in.readLong();
            end = in.readLong();
        }

        public static final Creator<Duration> CREATOR = new Creator<Duration>() {
            @Override
            public Duration createFromParcel(Parcel in) {
                return new Duration(in);
            }

            @Override
            public Duration[] newArray(int size) {
                return new Duration[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 视频付费信息
     */
    public static class VideoPay implements IVideoPay, Parcelable {
        /**
         * 是否付费
         */
        @SerializedName("is_pay")
        public int isPay;

        /**
         * 图标类型
         */
        @SerializedName("icon_type")
        public int payVideoIconType = 0;

        /**
         * 小图标
         */
        @SerializedName("pay_icon_small")
        public String payIconSmall;

        /**
         * 中图标
         */
        @SerializedName("pay_icon_medium")
        public String payIconMedium;

        /**
         * 大图标
         */
        @SerializedName("pay_icon_big")
        public String payIconBig;

        public VideoPay() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * 是否付费
         */
        public boolean isPaid() {
            // Any positive value counts as paid: 1 gives true, while 0 or a negative value gives
            // false.
            return isPay > 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes two ints and then three strings; the Parcel constructor below must read the
            // same five fields in the same order.
            dest.writeInt(this.isPay);
            dest.writeInt(this.payVideoIconType);
            dest.writeString(this.payIconSmall);
            dest.writeString(this.payIconMedium);
            dest.writeString(this.payIconBig);
        }

        /**
         * Public here, while the other Parcel constructors in this file are protected.
         */
        public VideoPay(Parcel in) {
            this.isPay = in.readInt();
            this.payVideoIconType = in.readInt();
            this.payIconSmall = in.readString();
            this.payIconMedium = in.readString();
            this.payIconBig = in.readString();
        }

        public static final Parcelable.Creator<VideoPay> CREATOR = new Parcelable.Creator<VideoPay>() {
            @Override
            public VideoPay createFromParcel(Parcel source) {
                return new VideoPay(source);
            }

            @Override
            public VideoPay[] newArray(int size) {
                return new VideoPay[size];
            }
        };
    }

    /**
     * Nested objects print through their own toString. VideoPay, AccessValidDuration and Duration
     * do not override it, so they show the default class-name-and-hash form, and videoHint prints
     * as JSON text.
     */
    @Override
    public String toString() {
        return "GetVideoInfoBatchItemGson{" +
            "vid='" + vid + '\'' +
            ", type=" + type +
            ", sid=" + sid +
            ", coverPic='" + coverPic + '\'' +
            ", firstFramePic='" + firstFramePic + '\'' +
            ", duration=" + duration +
            ", fileId='" + fileId + '\'' +
            ", fileSize=" + fileSize +
            ", isFav=" + isFav +
            ", msg='" + msg + '\'' +
            ", name='" + name + '\'' +
            ", desc='" + desc + '\'' +
            ", playCnt=" + playCnt +
            ", pubDate=" + pubDate +
            ", uploaderHeadUrl='" + uploaderHeadUrl + '\'' +
            ", uploaderNick='" + uploaderNick + '\'' +
            ", uploaderUin='" + uploaderUin + '\'' +
            ", uploaderEncUin='" + uploaderEncUin + '\'' +
            ", uploaderFollowerNum=" + uploaderFollowerNum +
            ", uploaderHasFollow=" + uploaderHasFollow +
            ", singerList=" + singerList +
            ", globalId='" + globalId + '\'' +
            ", externId='" + externId + '\'' +
            ", aspectState=" + aspectState +
            ", code=" + code +
            ", videoSwitch=" + videoSwitch +
            ", videoPay=" + videoPay +
            ", videoHint=" + videoHint +
            ", accessValidDuration=" + accessValidDuration +
            ", newHotDelivery=" + newHotDelivery +
            ", second_title='" + second_title + '\'' +
            ", english_title='" + english_title + '\'' +
            ", alias='" + alias + '\'' +
            ", production_year=" + production_year +
            ", area='" + area + '\'' +
            ", language='" + language + '\'' +
            ", directors=" + directors +
            ", presenter=" + presenter +
            ", leading_actor=" + leading_actor +
            ", costar=" + costar +
            ", production_supervisor=" + production_supervisor +
            ", episode_updated='" + episode_updated + '\'' +
            ", total_episode=" + total_episode +
            ", qqlive_type=" + qqlive_type +
            ", new_pic_hz='" + new_pic_hz + '\'' +
            ", new_pic_vt='" + new_pic_vt + '\'' +
            ", mini_program_url='" + mini_program_url + '\'' +
            ", qqlive_icon_url='" + qqlive_icon_url + '\'' +
            ", qqlive_type_name='" + qqlive_type_name + '\'' +
            ", width='" + width + '\'' +
            ", height='" + height + '\'' +
            '}';
    }
}
