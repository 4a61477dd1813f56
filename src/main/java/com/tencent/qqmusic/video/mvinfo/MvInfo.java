/*
 * Holds the metadata of one music video, filled from server replies through its setters and passed
 * between Android components as a Parcelable. Its identity is the vid, which getVideoId, getVid
 * and getKey all return, and the vid-only constructor derives a default cover URL from it. File
 * sizes arrive as index-aligned lists that become FileInfo2 maps with ready flags, while playable
 * definitions live in the definition maps that isResolutionAvailable and getVHasHd read. Only the
 * fields written in writeToParcel survive a parcel round trip; the file maps, definition maps and
 * batch reply fields come back empty or at their defaults.
 */
package com.tencent.qqmusic.video.mvinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import videofile.FileInfo2;

import com.tencent.qqmusic.innovation.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.tencent.qqmusictv.player.core.MvDefinitionInfo;
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;

import logging.Logger;

/**
 * MV 基础信息类
 */
public class MvInfo implements Parcelable{

    /** 实例数据 BEGIN*/
    private long sourceId = 0l;
    private String videoId;
    private String coverUrl;
    private long playCount;
    private String singer;
    private int mvType;
    private String language;
    private long duration = -1l;
    private String artistName;
    private String album;
    private int status;
    private String singerName;
    private String playUrl;
    private long fileSize;
    private String copyright;
    private String extraInfo;
    private String tag;
    private String category;
    private long updateTime;
    private String region;
    private int resultCode = -1;
    private String remark = "";
    private String encryptKey = "";
    private int rank = -1;
    /** 动态的URL列表, 保证此list不为空 */
    private volatile List<String> urlList = new ArrayList<>();
    /** 当前用哪个URL读取 */
    private volatile int urlIndex = 0;

    /**
     * Keyed by the FileInfo2.KEYS entry at each size's list index. The map is final, so
     * setNormalSizes and setHdSizes clear and refill it rather than replace it.
     */
    private final HashMap<String, FileInfo2> normalFiles;
    private final HashMap<String, FileInfo2> hdFiles;
    /**
     * True only if the last setNormalSizes call saw at least one positive size.
     */
    private boolean normalReady;
    private boolean hdReady;

    private String source = null;
    private boolean isFree = false;
    private boolean isExclusive = false;

    /** Fields of the video info batch reply (music.video.VideoData get_video_info_batch). */
    private int code;
    private int videoSwitch;
    private String fileId;
    private long vipFileSize;
    private int definitionGrade;
    private String desc;
    private boolean fav;
    private String name = "";
    private String pubDate = "";
    private String vSingerId = "";
    private String vSingerMid = "";
    private boolean star;
    private long starCnt;
    private String uploaderNick;
    /** The singer's QQ number, as text. */
    private String singerUin;
    private String sidString;
    private int payIconType;
    private int payFlag;
    private long newSwitch;
    private List<Long> relatedSongs = new ArrayList<>();
    private String gmid;

    /** Normal (non-VIP) files of the video: file id to its definition and size. */
    public HashMap<String, MvDefinitionInfo> mDefinitionDetail = new HashMap<>();
    /** Files only VIP users may play: file id to its definition and size. */
    public HashMap<String, MvDefinitionInfo> mVipDefinitionDetail = new HashMap<>();
    /** HLS streams of the video by definition name ("sd", "hd", "shd", "fhd"). */
    private final ConcurrentHashMap<String, MvDefinitionInfo> hlsSizeList = new ConcurrentHashMap<>();
    /** MP4 files of the video by definition name, the fallback when there is no HLS stream. */
    private final ConcurrentHashMap<String, MvDefinitionInfo> backupSizeList = new ConcurrentHashMap<>();

    /** 实例数据 END*/

    public MvInfo(String videoId) {
        // Text fields start as empty strings and counts at 0, with duration and status at -1; the
        // cover URL is derived from the vid last.
        this.videoId = videoId;
        playCount = 0l;
        mvType = 0;
        status = -1;
        duration = -1l;
        artistName = "";
        singerName = "";
        singer = "";
        album = "";
        coverUrl = "";
        language = "";
        playUrl = "";
        fileSize = 0l;
        copyright = "";
        tag = "";
        updateTime = 0l;
        normalFiles = new HashMap<>();
        hdFiles = new HashMap<>();
        buildCoverUrl();
    }

    /**
     * 指定封面的构造函数
     * @param videoId MV ID
     * @param singer 歌手
     * @param coverUrl 封面URL
     */
    public MvInfo(String videoId, String singer, String coverUrl) {
        // Unlike the vid-only constructor, this one keeps the given cover URL instead of deriving
        // one, and passes the singer through Util.normalize.
        this.videoId = videoId;
        playCount = 0l;
        mvType = 0;
        status = -1;
        duration = -1l;
        artistName = "";
        singerName = "";
        this.singer = Util.normalize(singer);
        album = "";
        this.coverUrl = coverUrl;
        language = "";
        playUrl = "";
        fileSize = 0l;
        copyright = "";
        tag = "";
        updateTime = 0l;
        normalFiles = new HashMap<>();
        hdFiles = new HashMap<>();
    }

    /**
     * Hashes the vid as hash = ch + hash * 33 over its characters, starting from 0, and puts hash
     * mod 100000000 as a path segment before the vid. For vid "ab", 'a' (97) gives 97, then 98 +
     * 97 * 33 = 3299, so the URL ends in "/3299/ab_160_90_3.jpg". A null vid leaves coverUrl
     * unchanged. A long vid can overflow the long and wrap, and a negative hash yields a negative
     * remainder.
     */
    private void buildCoverUrl() {//MV封面
        if (videoId == null) return;
        long hash = 0;
        char[] chars = videoId.toCharArray();
        for (char ch : chars) {
            hash = ch + ((hash << 5) + hash);
        }
        coverUrl = "http://vpic.video.example/" + hash % 100000000l + "/" + videoId + "_160_90_3.jpg";
    }

    /**
     * Field initializers have already run here, so fields not read from the parcel keep their
     * declared defaults, such as name "" and empty definition maps.
     */
    private MvInfo(Parcel parcel) {
        normalFiles = new HashMap<>();
        hdFiles = new HashMap<>();
        readFromParcel(parcel);
    }
    
    /* Parcelable */
    public static final Parcelable.Creator<MvInfo> CREATOR
            = new Parcelable.Creator<MvInfo>() {
        public MvInfo createFromParcel(Parcel in) {
            return new MvInfo(in);
        }

        public MvInfo[] newArray(int size) {
            return new MvInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field on
     * one side without the other shifts every later value. The url list is read into a fresh list,
     * not the one from the field initializer.
     */
    private void readFromParcel(Parcel parcel) {
        sourceId = parcel.readLong();
        videoId = parcel.readString();
        coverUrl = parcel.readString();
        playCount = parcel.readLong();
        singer = Util.normalize(parcel.readString());
        mvType = parcel.readInt();
        language = parcel.readString();
        duration = parcel.readLong();
        artistName = parcel.readString();
        album = parcel.readString();
        status = parcel.readInt();
        singerName = parcel.readString();
        playUrl = parcel.readString();
        fileSize = parcel.readLong();
        copyright = parcel.readString();
        tag = parcel.readString();
        updateTime = parcel.readLong();
        region = parcel.readString();
        resultCode = parcel.readInt();
        remark = parcel.readString();
        encryptKey = parcel.readString();
        urlList = new ArrayList<>();
        parcel.readList(urlList, String.class.getClassLoader());
        urlIndex = parcel.readInt();
        source = parcel.readString();
        rank = parcel.readInt();
        isFree = parcel.readByte() != 0;
        isExclusive = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sourceId);
        dest.writeString(videoId);
        dest.writeString(coverUrl);
        dest.writeLong(playCount);
        dest.writeString(singer);
        dest.writeInt(mvType);
        dest.writeString(language);
        dest.writeLong(duration);
        dest.writeString(artistName);
        dest.writeString(album);
        dest.writeInt(status);
        dest.writeString(singerName);
        dest.writeString(playUrl);
        dest.writeLong(fileSize);
        dest.writeString(copyright);
        dest.writeString(tag);
        dest.writeLong(updateTime);
        dest.writeString(region);
        dest.writeInt(resultCode);
        dest.writeString(remark);
        dest.writeString(encryptKey);
        dest.writeList(urlList);
        dest.writeInt(urlIndex);
        dest.writeString(source);
        dest.writeInt(rank);
        // Each boolean goes as one byte, 1 for true, and is read back as true when nonzero.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (isExclusive ? 1 : 0));
    }
    
    /**
     * The list index i names the file kind FileInfo2.KEYS.get(i), and sizes of 0 or less are
     * skipped. For example [0, 500, 800] stores entries under the keys at indices 1 and 2 and sets
     * normalReady; an empty or all-zero list leaves the map empty and normalReady false.
     */
    public void setNormalSizes(List<Long> normalSizes) {
        normalFiles.clear();
        normalReady = false;
        for (int i = 0; i < normalSizes.size(); ++i) {
            long size = normalSizes.get(i);
            if (size <= 0l) continue;

            normalReady = true;
            String indexKey = FileInfo2.KEYS.get(i);
            normalFiles.put(indexKey, new FileInfo2(size, FileInfo2.typeFor(indexKey)));
        }
    }

    /**
     * Same rules as setNormalSizes, but writes hdFiles and hdReady, which getVHasHd reads.
     */
    public void setHdSizes(List<Long> hdSizes) {
        hdFiles.clear();
        hdReady = false;
        for (int i = 0; i < hdSizes.size(); ++i) {
            long size = hdSizes.get(i);
            if (size <= 0l) continue;

            hdReady = true;
            String indexKey = FileInfo2.KEYS.get(i);
            hdFiles.put(indexKey, new FileInfo2(size, FileInfo2.typeFor(indexKey)));
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public HashMap<String, FileInfo2> getHdFiles() {
        return hdFiles;
    }

    public HashMap<String, FileInfo2> getNormalFiles() {
        return normalFiles;
    }

    public void setUrl(String url) {
        // An empty or null url is ignored with a warning, and the previous playUrl stays.
        if (playUrl == null || TextUtils.isEmpty(url)) {
            Logger.warn("MVINFOR", "url is setted by null");
            return;
        }
        playUrl = url;
    }

    /**
     * 设置"动态url列表"<br/>
     *     重新设置会清空已有的url
     * @param url url
     */
    public void setUrlList(List<String> url) {
        // Clears and refills the same list instance rather than keeping the caller's list. A null
        // argument throws after the list has already been cleared.
        urlIndex = 0;
        urlList.clear();
        urlList.addAll(url);
    }

    public void setArtistDisplayName(String artistDisplayName) {
        this.artistName = artistDisplayName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setSinger(String singer) {
        this.singer = Util.normalize(singer);
    }

    public void setSingerUin(String singerUin) {
        this.singerUin = singerUin;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setExclusive(boolean b) {
        isExclusive = b;
    }

    public boolean isResultValid() {
        return getResultCode() >= 0;
    }

    /**
     * 可以免费缓存/下载(结果码中的标志位 8)
     */
    public boolean isDownloadable() {
        // Bit 8 of the result code marks a download as allowed. For example code 9 gives 9 & 8 =
        // 8, so true, while 5 gives 0, so false. The default -1 fails the validity check, so the
        // answer is false before any result arrives.
        return isResultValid() && ((getResultCode() & 8) > 0);
    }

    public boolean isFree() {
        return isFree;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getSinger() {
        return singer;
    }

    public int getMvType() {
        return mvType;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbum() {
        return album;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * 获取当前的url<br/>
     *     {@link #urlList} 是不会为空的
     * @return 当前的url
     */
    public String getCurrentUrl() {
        // Returns "" instead of throwing when urlIndex is at or past the end, which includes an
        // empty list.
        return (urlList == null || urlIndex >= urlList.size()) ? "" : urlList.get(urlIndex);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getCategory() {
        return category;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isNormalReady() {
        return normalReady;
    }

    public String getVid() {
        return videoId;
    }

    /** The key that tells this video from others (its vid), e.g. for the recent-play record. */
    public String getKey() {
        return videoId;
    }

    public String getVName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVPlayCnt() {
        return playCount;
    }

    public void setPlayCnt(long playCnt) {
        this.playCount = playCnt;
    }

    public long getVDuration() {
        return duration;
    }

    public String getVPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    /** Singer ids joined with "&", in the same order as the mids and names. */
    public String getVSingerId() {
        return vSingerId;
    }

    public void setVSingerId(String vSingerId) {
        this.vSingerId = vSingerId;
    }

    public String getVSingerMid() {
        return vSingerMid;
    }

    public void setVSingerMid(String vSingerMid) {
        this.vSingerMid = vSingerMid;
    }

    /** Singer names joined with "&". */
    public String getVSingerName() {
        return singerName;
    }

    public void setVSingerName(String vSingerName) {
        this.singerName = vSingerName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVideoSwitch(int videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setVipFileSize(long vipFileSize) {
        this.vipFileSize = vipFileSize;
    }

    public void setDefinitionGrade(int definitionGrade) {
        this.definitionGrade = definitionGrade;
    }

    public void setCoverPic(String coverPic) {
        this.coverUrl = coverPic;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public void setStarCnt(long starCnt) {
        this.starCnt = starCnt;
    }

    public long getVStarCnt() {
        return starCnt;
    }

    /** The picture of the video's first singer, built from that singer's mid as singer covers are. */
    public String getVSingerImageUrl() {
        // Takes the first "&"-separated mid, so "m1&m2" gives "m1". An empty or null vSingerMid
        // gives "", since splitting "" yields one empty element.
        String firstMid = vSingerMid == null ? "" : vSingerMid.split("&")[0];
        return TextUtils.isEmpty(firstMid) ? "" : AlbumUrlBuilder.buildPhotoUrlByPicId(firstMid, 2);
    }

    /** Whether the video has HD files: HD sizes were set, or "hd" is among its definitions. */
    public boolean getVHasHd() {
        // The non-empty check matters because isResolutionAvailable answers true for an empty map;
        // without it, a video with no known definitions would count as having HD.
        return hdReady || (mDefinitionDetail != null && !mDefinitionDetail.isEmpty() && isResolutionAvailable("hd"));
    }

    public void setUploaderNick(String uploaderNick) {
        this.uploaderNick = uploaderNick;
    }

    public void setType(int type) {
        this.mvType = type;
    }

    public void setSidString(String sidString) {
        this.sidString = sidString;
    }

    public void setSid(long sid) {
        this.sourceId = sid;
    }

    public void setPayIconType(int payIconType) {
        this.payIconType = payIconType;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setNewSwitch(long newSwitch) {
        this.newSwitch = newSwitch;
    }

    public void setRelatedSongs(List<Long> relatedSongs) {
        this.relatedSongs = relatedSongs;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    /** The video type of the reply; types 1 and 2 are played from MP4 files first. */
    public int getVideoType() {
        return mvType;
    }

    /** Same type as getVideoType: sources 1 and 2 pick their definitions from the MP4 files. */
    public int getSourceType() {
        return mvType;
    }

    public ConcurrentHashMap<String, MvDefinitionInfo> getHlsSizeList() {
        return hlsSizeList;
    }

    public ConcurrentHashMap<String, MvDefinitionInfo> getBackupSizeList() {
        return backupSizeList;
    }

    /**
     * Whether the definition (e.g. "hd") is among the normal files of the video. When no file is
     * known yet, every definition counts as available and the player picks the nearest one.
     */
    public boolean isResolutionAvailable(String resolution) {
        if (mDefinitionDetail == null || mDefinitionDetail.isEmpty()) {
            return true;
        }
        // Skips entries whose value or file type is null. The definition must equal the argument
        // exactly, case included.
        for (MvDefinitionInfo info : mDefinitionDetail.values()) {
            if (info != null && info.getFileType() != null
                    && TextUtils.equals(resolution, info.getDefinition())) {
                return true;
            }
        }
        return false;
    }

}
