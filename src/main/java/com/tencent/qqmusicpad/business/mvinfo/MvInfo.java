/*
 * Holds the description of one MV (video id, names, singer, picture, duration, size, quality,
 * paths and playback URLs) and carries it across processes as a Parcelable. Constructors copy from
 * a player song, an online MV item, a search result or just a video id, and each falls back to
 * field defaults for anything the source lacks. writeToParcel and readFromParcel move the same
 * fields in the same order, so the two must change together. Download state and local path are
 * asked of the DownloadManager found through ManagerLocator, and the per-format size maps are
 * filled from size lists indexed by FormatSize.KEYS.
 */
package com.tencent.qqmusicpad.business.mvinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicpad.ManagerLocator;
import com.tencent.qqmusicpad.business.download.DownloadManager;
import com.tencent.qqmusicpad.business.online.mv.OnlineMvItem;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemMV;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MvInfo implements Parcelable {
    /**
     * Defaults of -1 for ids and types and empty strings for text are what the constructors fall
     * back to. The online-item constructor resets everything to these values when the item has no
     * vid.
     */
    private long singerId = -1;
    private String vid = "";

    private long duration = 0;
    private int fileType = 0;
    private int singerType = -1;
    private long size = 0;

    private int quality = 0;

    private String mvName = "";
    private String singerName = "";
    private String picUrl = "";
    private String publishDate = "";
    private String url = "";
    private long score = 0;

    private String filePath = "";
    private String tempPath = "";
    private int position = -1;
    private String extra = "";

    /**
     * 动态的MV清晰度对应的文件大小
     */
    private final HashMap<String, FormatSize> formatSizes = new HashMap<String, FormatSize>();
    /**
     * This second size map is filled by setFormatSizesB in the same way as formatSizes. Neither
     * map nor its flag is written to the parcel, so a copy made through CREATOR has them empty and
     * false.
     */
    private final HashMap<String, FormatSize> formatSizesB = new HashMap<String, FormatSize>();
    private boolean hasFormats = false;
    private boolean hasFormatsB = false;
    private String extraInfo = "";

    /**
     * Volatile so that the reference assigned by readFromParcel is seen across threads. setUrls
     * changes this list in place rather than replacing it.
     */
    private volatile List<String> urls = new ArrayList<String>();

    /**
     * [current使用] 当前播放的是属于哪一个Url
     */
    private volatile int urlIndex = 0;

    /**
     * Used only by CREATOR, and all state comes from readFromParcel.
     */
    private MvInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<MvInfo> CREATOR = new Creator<MvInfo>() {
        @Override
        public MvInfo createFromParcel(Parcel in) {
            return new MvInfo(in);
        }

        @Override
        public MvInfo[] newArray(int size) {
            return new MvInfo[size];
        }
    };

    /**
     * A null song leaves every field at its default. Duration, quality and file type are never
     * taken from the song, and the picture URL comes from the album mid rather than the video id.
     */
    public MvInfo(SongInfo song) {
        if (song != null) {
            singerId = song.getSingerId();
            vid = song.getVideoId();
            this.mvName = Util4Common.fixText(song.getName()).text;
            this.picUrl = AlbumUrlBuilder.buildPhotoUrlByMid(song.getAlbumMid(), 1);
            this.singerName = song.getSinger();
            // The player's song carries no MV size: it stays 0.
            this.url = "";
            score = 0;
            filePath = "";
            this.tempPath = "";
        }
        this.publishDate = "";
    }

    public MvInfo(OnlineMvItem info) {
        // An online item without a video id is treated as no MV at all: every field is reset to
        // its default and nothing else is read.
        if (info == null || info.getVid() == null || info.getVid().length() == 0) {
            singerId = -1;
            vid = "";
            duration = 0;
            fileType = 0;
            singerType = -1;
            quality = 0;
            size = 0;
            this.mvName = "";
            this.singerName = "";
            this.picUrl = "";
            this.publishDate = "";
            this.url = "";
            score = 0;
            filePath = "";
            this.tempPath = "";
            return;
        }

        vid = info.getVid();
        this.picUrl = info.getPicUrl();
        this.duration = info.getDuration();

        // A null publish date becomes "" so later string use needs no null check, while the other
        // text fields are copied as given.
        String publishDate = info.getPublishDate();
        if (publishDate == null) {
            this.publishDate = "";
        } else {
            this.publishDate = publishDate;
        }
        this.mvName = Util4Common.fixText(info.getMvName()).text;
        this.singerName = info.getSingerName();
        this.singerId = info.getSingerId();
        this.singerType = info.getSingerType();
        this.quality = info.getQuality();
        this.size = info.getSize();
        this.fileType = info.getFileType();
        this.url = "";
        score = 0;
        filePath = "";
        this.tempPath = "";
    }

    /**
     * The search result must be non-null. Quality, size and file type are not supplied here and
     * keep their defaults.
     */
    public MvInfo(SearchResultItemMV mv) {
        vid = mv.getVid();
        this.picUrl = mv.getPic();
        this.duration = mv.getDuration();

        String publishDate = mv.getPublish_date();
        if (publishDate == null) {
            this.publishDate = "";
        } else {
            this.publishDate = publishDate;
        }
        this.mvName = Util4Common.fixText(mv.getMvName()).text;
        this.singerName = mv.getSingername();
        this.singerId = mv.getSingerid();
        this.singerType = mv.getSingertype();

        this.url = "";
        score = 0;
        filePath = "";
        this.tempPath = "";
    }

    /** An MV known by its id, its singer and its name (a music hall focus picture's MV). */
    public MvInfo(String vid2, String singerName, String mvName) {
        this(vid2);
        this.singerName = singerName;
        this.mvName = mvName;
    }

    /**
     * Resets every field explicitly, then derives picUrl from the id. The two constructors taking
     * a vid are the only ones whose picture comes from buildPicUrl.
     */
    public MvInfo(String vid2) {
        this.singerId = -1;
        this.vid = vid2;
        this.duration = 0;
        this.fileType = 0;
        this.singerType = -1;
        this.quality = 0;
        this.size = 0;
        this.mvName = "";
        this.singerName = "";
        this.picUrl = "";
        this.publishDate = "";
        this.url = "";
        score = 0;
        filePath = "";
        this.tempPath = "";
        buildPicUrl();
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a field added to one must be added at
     * the same point in the other. The name goes through fixText again on read.
     */
    private void readFromParcel(Parcel in) {
        vid = in.readString();
        picUrl = in.readString();
        duration = in.readLong();
        mvName = Util4Common.fixText(in.readString()).text;
        fileType = in.readInt();
        publishDate = in.readString();
        singerId = in.readLong();
        quality = in.readInt();
        singerName = in.readString();
        singerType = in.readInt();
        size = in.readLong();
        url = in.readString();
        score = in.readLong();
        filePath = in.readString();
        tempPath = in.readString();
        position = in.readInt();
        extra = in.readString();
        extraInfo = in.readString();
        // A fresh list is made before readList because readList appends into the list it is given.
        urls = new ArrayList<String>();
        in.readList(urls, String.class.getClassLoader());
        urlIndex = in.readInt();
    }

    public void setSingerName(String str) {
        this.singerName = str;
    }

    public void setMvName(String str) {
        this.mvName = Util4Common.fixText(str).text;
    }

    public void setPicUrl(String str) {
        this.picUrl = str;
    }

    /**
     * Empty or null input is logged as an error and the existing url is kept.
     */
    public void setUrl(String str) {
        if (this.url == null || TextUtils.isEmpty(str)) {
            MLog.e("MVINFOR", "url is setted by null");
            return;
        }
        this.url = str;
    }

    public String getVid() {
        return vid;
    }

    public long getDuration() {
        return duration;
    }

    public long getSingerId() {
        return singerId;
    }

    public int getFileType() {
        return fileType;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getMvName() {
        return mvName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns a path only when the download state equals 40, the manager gives a non-empty path
     * and that file exists on disk; otherwise it returns "". Unlike isDownloaded, this also checks
     * the file.
     */
    public String getLocalPath() {
        if (((DownloadManager) ManagerLocator.getInstance(57))
                .getDownloadState(this) == 40) {
            String localPath = ((DownloadManager) ManagerLocator.getInstance(57))
                    .getDownloadedFilePath(this);
            if (!TextUtils.isEmpty(localPath)) {
                if (new File(localPath).exists()) {
                    return localPath;
                }
            }
        }
        return "";
    }

    /**
     * Checks only the state value, so it can be true while getLocalPath returns "" because the
     * file is gone.
     */
    public boolean isDownloaded() {
        return ((DownloadManager) ManagerLocator.getInstance(57))
                .getDownloadState(this) == 40;
    }

    /**
     * Hashes the id as tag = tag * 33 + ch (tag + (tag << 5) is 33 * tag) in long arithmetic,
     * which wraps on overflow, and then uses tag modulo 100000000 as a path segment before the id.
     * For example, "ab" gives 97, then 97 * 33 + 98 = 3299. A null vid leaves picUrl unchanged.
     */
    private void buildPicUrl() {
        if (this.vid != null) {
            long tag = 0;
            for (char ch : this.vid.toCharArray()) {
                tag = (tag + (tag << 5) + ch);
            }
            this.picUrl = "http://vpic.video.qq.com/" + tag % 100000000 + "/" + this.vid + "_160_90_3.jpg";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format and must match readFromParcel one for one.
        dest.writeString(vid);
        dest.writeString(picUrl);
        dest.writeLong(duration);
        dest.writeString(mvName);
        dest.writeInt(fileType);
        dest.writeString(publishDate);
        dest.writeLong(singerId);
        dest.writeInt(quality);
        dest.writeString(this.singerName);
        dest.writeInt(singerType);
        dest.writeLong(size);
        dest.writeString(url);
        dest.writeLong(score);
        dest.writeString(filePath);
        dest.writeString(tempPath);
        dest.writeInt(position);
        dest.writeString(extra);
        dest.writeString(extraInfo);
        dest.writeList(urls);
        dest.writeInt(urlIndex);
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Position i in sizes maps to the key FormatSize.KEYS.get(i), so the list must be no longer
     * than KEYS. Old entries are cleared first, only positive sizes are stored, and hasFormats is
     * true when at least one is. For example, [0, 1200, 3400] stores entries for the second and
     * third keys.
     */
    public void setFormatSizes(List<Long> sizes) {
        formatSizes.clear();
        hasFormats = false;
        for (int i = 0; i < sizes.size(); ++i) {
            long size = sizes.get(i);
            if (size > 0) {
                hasFormats = true;
                String f = FormatSize.KEYS.get(i);
                FormatSize formatSize = new FormatSize(size, FormatSize.qualityOf(f));
                formatSizes.put(f, formatSize);
            }
        }
    }

    /**
     * Returns the live map, so a caller's changes affect this object.
     */
    public HashMap<String, FormatSize> getFormatSizes() {
        return formatSizes;
    }

    /**
     * Uses the same index-to-key mapping as setFormatSizes, but fills formatSizesB and
     * hasFormatsB.
     */
    public void setFormatSizesB(List<Long> sizes) {
        formatSizesB.clear();
        hasFormatsB = false;
        for (int i = 0; i < sizes.size(); ++i) {
            long size = sizes.get(i);
            if (size > 0) {
                hasFormatsB = true;
                String f = FormatSize.KEYS.get(i);
                FormatSize formatSize = new FormatSize(size, FormatSize.qualityOf(f));
                formatSizesB.put(f, formatSize);
            }
        }
    }

    public boolean hasFormats() {
        return hasFormats;
    }

    public void setExtraInfo(String eInfo) {
        extraInfo = eInfo;
    }


    /**
     * Returns the URL at urlIndex, or "" when there are no URLs or the index is past the end.
     */
    public String getCurrentUrl() {
        if (urls != null && urlIndex<urls.size()) {
            return urls.get(urlIndex);
        } else {
            return ""; // 尚无url可提供
        }
    }

    /**
     * The index is reset first so that getCurrentUrl points at the new first URL. newUrls must be
     * non-null.
     */
    public void setUrls(List<String> newUrls) {
        urlIndex= 0;
        urls.clear();
        urls.addAll(newUrls);
    }
}
