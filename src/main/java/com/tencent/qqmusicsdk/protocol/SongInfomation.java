/*
 * Holds one song's metadata and playback settings as an Android Parcelable record, with getters,
 * setters, two equality checks, a field-by-field copy and Parcel serialization. Nearly every
 * public method first tests one bit of the shared static byte array SwordSwitches.switches7; when
 * the array exists and that bit is set, the call is handed to SwordProxy with the method's own
 * integer, and a result marked isSupported replaces the method's normal result or, for setters and
 * writeToParcel, skips the normal body. writeToParcel and the Parcel constructor handle the same
 * 42 values in the same order, so a field added to one must be added at the same position in the
 * other. The weiYun fields, isNextSong, isPreferMediaCodecDecode, startPos and fieldId are neither
 * carried across a Parcel nor copied by copyFrom.
 */
package com.tencent.qqmusicsdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

import java.util.Objects;

public class SongInfomation implements Parcelable {
    /**
     * Parcelable factory the Android framework calls to rebuild instances and arrays; both of its
     * methods consult SwordProxy before doing their default work.
     */
    public static final Creator<SongInfomation> CREATOR = new Creator<SongInfomation>() {
        public SongInfomation createFromParcel(Parcel source) {
            byte[] switches7 = SwordSwitches.switches7;
            // When switches7 is present and the tested bit is set, SwordProxy gets the Parcel
            // first; only a result that is not isSupported falls through to the Parcel constructor
            // below.
            if (switches7 != null && ((switches7[316] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 69735);
                if (result.isSupported) {
                    return (SongInfomation) result.result;
                }
            }
            // The constructor reads values in the order writeToParcel wrote them, so the Parcel
            // must have been filled by this class's writeToParcel for the fields to line up.
            return new SongInfomation(source);
        }

        public SongInfomation[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            // Same proxy check as createFromParcel with its own bit and integer; the fallback is
            // an array of the requested size with every slot null.
            if (switches7 != null && ((switches7[316] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 69736);
                if (result.isSupported) {
                    return (SongInfomation[]) result.result;
                }
            }
            return new SongInfomation[size];
        }
    };
    /**
     * isLocalType compares type with the literal 0 rather than with this constant, so the two must
     * change together.
     */
    public static final int SONG_TYPE_INNER_LOCAL_TYPE = 0;
    /**
     * Type 2 is the first of the six values isQQSong accepts; isQQSong also compares with literals
     * rather than this constant.
     */
    public static final int SONG_TYPE_INNER_QQ_SONG = 2;
    /**
     * isLongAudioRadio tests version against the literal 7 and against SONG_VERSION_POST, so a
     * version of 7 or 29 counts as long audio.
     */
    public static final int SONG_VERSION_DJ_LONG_AUDIO = 7;
    public static final int SONG_VERSION_POST = 29;
    private String albumMid;
    private String albumName;
    private String albumPMId;
    private String ekey;
    private String ext;
    private String fieldId;
    private String fromId;
    private int fromType;
    private boolean isDownload;
    private boolean isForbidVocalAccomPureAccom;
    private boolean isForbidVocalAccomPureVocal;
    private String playPath;
    private String singerMid;
    private String singerName;
    private String singerPMid;
    private String songExtra;
    private String songMediaMid;
    private String songMid;
    private String tjReport;
    /**
     * Part of the identity test in equals when id is non-negative; it is compared with
     * Objects.equals, so two null keys match.
     */
    private String tmpPlayKey;
    private String trace;
    /**
     * The three weiYun strings start as empty strings rather than null; they are not written to a
     * Parcel, so an instance rebuilt from a Parcel keeps these empty values.
     */
    private String weiYunCookie = "";
    /**
     * Serves as the identity in equals when both objects have isWeiYunOuterSong set and this
     * object's value is non-empty.
     */
    private String weiYunFileId = "";
    private String weiYunUrl = "";
    private long albumId;
    /**
     * Starts true, so a new instance counts as playable until setCanPlay(false); equalsWithPath
     * requires this flag to agree between the two records.
     */
    private boolean canPlay = true;
    private int downloadBitRate = 0;
    private long duration;
    private String filePath;
    /**
     * Cache for getFileRealBitrate; 0 means not yet computed, and setBitRate resets it to 0 so the
     * next call recomputes. It is not parceled or copied.
     */
    private int fileBitRate;
    /**
     * Starts at 0, which is non-negative, so equals and equalsWithPath take their id branch unless
     * a negative id is set.
     */
    private long id = 0;
    private int is360ra;
    /**
     * isNextSong and isPreferMediaCodecDecode are neither parceled nor copied, so they read false
     * in an instance rebuilt from a Parcel.
     */
    private boolean isNextSong = false;
    private boolean isPreferMediaCodecDecode = false;
    private boolean isWeiYunInnerSong = false;
    private boolean isWeiYunOuterSong = false;
    /**
     * level360RA, key and type all start at -1 as their unset value, while 0 is a real value for
     * type.
     */
    private int level360RA = -1;
    private long key = -1;
    /**
     * Passed to getUrlExpireTime when getFileRealBitrate fills its cache; setBitRate clears that
     * cache whenever this value changes.
     */
    private int bitRate;

    /**
     * Written to the Parcel as 1 or 0 and read back as true only for 1; copyFrom does not copy it.
     */
    private boolean needEncrypt = false;
    private long singerId;
    /**
     * 歌曲名称
     */
    private String songName;
    private long songId = 0;
    private String url;
    /**
     * Not parceled and not copied by copyFrom, so it reads 0 after either.
     */
    private long startPos;
    private int tryPlayEnd;
    private int tryPlayStart;
    private int version;
    private double volumeGain;
    private double volumePeak;

    /**
     * Compared in the filePath and url branches of equals, so two records with the same path but
     * different timeStamp values are not equal there; no getter reads it.
     */
    private long timeStamp = 0;

    /**
     * 类型（在线 本地）
     */
    private int type = -1;

    /**
     * Returns the stored flag, which starts true, unless the proxy supplies a Boolean in its
     * place.
     */
    public boolean canPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[318] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69751);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.canPlay;
    }

    /**
     * Decides identity in a fixed order: weiYun outer songs with a file id match on that id;
     * otherwise a non-negative id means id, songId and tmpPlayKey must all match; otherwise a
     * non-empty filePath or, failing that, a non-empty url must match together with timeStamp.
     */
    public boolean equals(Object obj) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[326] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 69815);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A null or non-SongInfomation argument is never equal; instanceof alone already yields
        // false for null.
        if (obj == null || !(obj instanceof SongInfomation)) {
            return false;
        }
        SongInfomation comparedItem = (SongInfomation) obj;
        // Only this object's weiYunFileId is checked for emptiness, and both records must have
        // isWeiYunOuterSong set for this branch to apply.
        if (isWeiYunOuterSong && comparedItem.isWeiYunOuterSong && !TextUtils.isEmpty(this.weiYunFileId)) {
            return comparedItem.weiYunFileId.equals(this.weiYunFileId);
        }
        // Example: ids 5 and 5, songIds 9 and 9, tmpPlayKey both null gives true, and any one
        // differing gives false; filePath and url are not consulted. The branch depends on this
        // object's id only, so a.equals(b) and b.equals(a) can take different branches.
        if (this.id >= 0) {
            return this.id == comparedItem.id && this.songId == comparedItem.songId && Objects.equals(this.tmpPlayKey, comparedItem.tmpPlayKey);
        }
        // Reached only when this id is negative. Example: id -1, filePath "/a.mp3", timeStamp 100
        // equals any record with the same path and timeStamp 100, whatever that record's id.
        if (!TextUtils.isEmpty(this.filePath)) {
            return this.filePath.equals(comparedItem.filePath) && this.timeStamp == comparedItem.timeStamp;
        } else if (!TextUtils.isEmpty(this.url)) {
            // Used only when filePath is null or empty; the url must be non-empty to get here,
            // otherwise the result is false.
            return this.url.equals(comparedItem.url) && this.timeStamp == comparedItem.timeStamp;
        } else {
            return false;
        }
    }

    /**
     * Variant of equals that adds canPlay and the file path to the id check and ignores tmpPlayKey
     * and the weiYun fields.
     */
    public boolean equalsWithPath(Object obj) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[326] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 69812);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (obj == null || !(obj instanceof SongInfomation)) {
            return false;
        }
        SongInfomation o = (SongInfomation) obj;
        // For a non-negative id the records match only when id, songId and canPlay agree and the
        // paths agree under the three-way test below.
        if (this.id >= 0) {
            boolean sameId = this.id == o.id && this.songId == o.songId;
            boolean sameCanPlay = this.canPlay == o.canPlay;
            boolean samePath;
            // Both paths empty counts as the same path, so two records with id 5, songId 9 and no
            // file match.
            if (TextUtils.isEmpty(this.filePath) && TextUtils.isEmpty(o.filePath)) {
                samePath = true;
            } else if (TextUtils.isEmpty(this.filePath)) {
                samePath = false;
            } else {
                samePath = this.filePath.equals(o.filePath);
            }
            if (sameId && samePath && sameCanPlay) {
                return true;
            }
            return false;
        } else if (!TextUtils.isEmpty(this.filePath)) {
            return this.filePath.equals(o.filePath);
        } else if (!TextUtils.isEmpty(this.url)) {
            return url.equals(o.url) && this.timeStamp == o.timeStamp;
        } else {
            return false;
        }
    }

    /**
     * 专辑Id
     *
     * @return
     */
    public long getAlbumId() {
        // Like every getter here, it returns the field unless switches7 is present, the tested bit
        // is set and SwordProxy reports isSupported, in which case the proxy's boxed result is
        // unboxed and returned instead.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[321] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69773);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.albumId;
    }

    /**
     * 专辑MID
     *
     * @return
     */
    public String getAlbumMid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[321] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69775);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.albumMid;
    }

    /**
     * 专辑名
     *
     * @return
     */
    public String getAlbumName() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[320] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69765);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.albumName;
    }

    /**
     * 专辑PMId
     *
     * @return
     */
    public String getAlbumPMId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[322] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69777);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.albumPMId;
    }

    /**
     * 歌曲码率
     *
     * @return
     */
    public int getBitRate() {
        // The song's declared rate, distinct from the cached value getFileRealBitrate derives from
        // it and the duration.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[331] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69856);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.bitRate;
    }

    /**
     * 下载比特率
     *
     * @return
     */
    public int getDownloadBitRate() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[319] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69754);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.downloadBitRate;
    }

    /**
     * 歌曲时长
     *
     * @return
     */
    public long getDuration() {
        // getFileRealBitrate divides by this getter, so a proxied value here also changes that
        // computation.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[318] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69746);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.duration;
    }

    /**
     * 歌曲的ekey
     *
     * @return
     */
    public String getEkey() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[331] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69852);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ekey;
    }

    /**
     * 扩展信息
     *
     * @return
     */
    public String getExt() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[323] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69790);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ext;
    }

    public String getFieldId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[331] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69854);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.fieldId;
    }

    /**
     * 由id和歌曲名的哈希生成的本地文件名
     *
     * @return
     */
    public String getFileNameInDisk() {
        // Builds a decimal file name from the hash of the id and the hash of the song name, after
        // the usual proxy check.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[327] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69822);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Hash of the id text followed by "_"; for id 0 the string is "0_", whose hashCode is 48 *
        // 31 + 95 = 1583.
        int i = (this.id + "_").hashCode();
        String str = this.songName;
        // A null songName is replaced by the literal "qqmusic" so the hash never dereferences
        // null; an empty name hashes to 0 and adds nothing.
        if (str == null) {
            str = "qqmusic";
        }
        // The int sum wraps on overflow, so two large positive hash codes can produce a negative
        // total.
        int hashCode = i + str.hashCode();
        // A negative total is negated and prefixed with "0", so -1583 becomes "01583", while a
        // non-negative total such as 1583 gives plain "1583"; the two forms therefore never
        // collide.
        if (hashCode < 0) {
            return "0" + hashCode * -1;
        }
        return "" + hashCode;
    }

    /**
     * 文件路径
     *
     * @return
     */
    public String getFilePath() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[317] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69744);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.filePath;
    }

    /**
     * 文件的真实码率
     *
     * @return 用文件大小/时长计算，计算结果会被缓存
     */
    public int getFileRealBitrate() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[333] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69866);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A positive cached value is returned at once; a stored 0 or negative value leads to a
        // fresh computation on every call.
        if (this.fileBitRate > 0) {
            return this.fileBitRate;
        }
        try {
            // The long returned by getUrlExpireTime(this, bitRate) is held as fileSize; any
            // Throwable raised while getting the handle or making this call lands in the catch
            // below.
            long fileSize = QQPlayerServiceNew.getHandleUrlImpl().getUrlExpireTime(this, this.bitRate);
            // Multiplies by 8 and divides by the duration in long arithmetic, then narrows to int;
            // for example 4,000,000 * 8 / 200,000 = 160. A zero duration throws
            // ArithmeticException, which is caught and logged, and fileBitRate keeps its old
            // value.
            this.fileBitRate = (int) (fileSize * 8 / getDuration());
        } catch (Throwable t) {
            // The failure is logged with the class path and method name, and the method still
            // returns the current fileBitRate, which is 0 when nothing has been cached.
            MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/protocol/SongInfomation", "getFileRealBitrate");
        }
        return this.fileBitRate;
    }

    /**
     * 播放入口
     *
     * @return
     */
    public String getFromId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[324] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69795);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.fromId;
    }

    /**
     * 播放入口类型
     *
     * @return
     */
    public int getFromType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[324] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69797);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.fromType;
    }

    /**
     * 歌曲ID
     *
     * @return
     */
    public long getId() {
        // A proxy may supply a different id here, but equals, equalsWithPath and getFileNameInDisk
        // read the field directly.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[317] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69740);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.id;
    }

    /**
     * 是否为360音乐
     *
     * @return 0：不是，1：是
     */
    public int getIs360ra() {
        // is360RA calls this getter, so a proxied value here also changes what is360RA reports.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[330] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69842);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.is360ra;
    }

    /**
     * 是否为下载歌曲
     *
     * @return
     */
    public boolean getIsDownload() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[324] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69793);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isDownload;
    }

    /**
     * 歌曲的Key
     *
     * @return
     */
    public long getKey() {
        // Returns -1 until setKey, copyFrom or the Parcel constructor stores a value.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[319] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69759);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.key;
    }

    /**
     * 360音乐的level
     *
     * @return
     */
    public int getLevel360RA() {
        // Returns -1 until a level is stored through setLevel360RA, copyFrom or the Parcel
        // constructor.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[330] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69844);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.level360RA;
    }

    /**
     * 歌曲名称
     *
     * @return
     */
    public String getName() {
        // The same songName also feeds the hash in getFileNameInDisk, where null is replaced by
        // "qqmusic".
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[317] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69738);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.songName;
    }

    /**
     * 播放路径
     *
     * @return
     */
    public String getPlayPath() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[320] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69767);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.playPath;
    }

    /**
     * 歌手Id
     *
     * @return
     */
    public long getSingerId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[322] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69779);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.singerId;
    }

    /**
     * 歌手MID
     *
     * @return
     */
    public String getSingerMid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[322] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69781);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.singerMid;
    }

    /**
     * 歌手名
     *
     * @return
     */
    public String getSingerName() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[320] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69763);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.singerName;
    }

    /**
     * 歌手PMId
     *
     * @return
     */
    public String getSingerPMid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[322] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69783);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.singerPMid;
    }

    /**
     * 歌曲额外信息
     *
     * @return
     */
    public String getSongExtra() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[332] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69864);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.songExtra;
    }

    /**
     * 歌曲Id
     *
     * @return
     */
    public long getSongId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[317] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69742);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.songId;
    }

    /**
     * 歌曲Media Mid，为空时返回歌曲MID
     *
     * @return
     */
    public String getSongMediaMid() {
        // Falls back to songMid when the media mid is missing, after the usual proxy check.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[321] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69771);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null and empty are both treated as missing, so songMediaMid "" with songMid "abc"
        // returns "abc"; if both are unset the result is songMid's null.
        return (this.songMediaMid == null || this.songMediaMid.isEmpty()) ? this.songMid : this.songMediaMid;
    }

    /**
     * 歌曲MID
     *
     * @return
     */
    public String getSongMid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[321] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69769);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.songMid;
    }

    /**
     * 起始播放位置
     *
     * @return
     */
    public long getStartPos() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[332] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69858);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.startPos;
    }

    /**
     * 歌曲上报信息
     *
     * @return
     */
    public String getTjReport() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[323] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69787);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tjReport;
    }

    /**
     * 歌曲的临时可播放Key
     *
     * @return
     */
    public String getTmpPlayKey() {
        // The same value takes part in equals for records with a non-negative id.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[332] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69862);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tmpPlayKey;
    }

    /**
     * trace
     *
     * @return
     */
    public String getTrace() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[323] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69785);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.trace;
    }

    /**
     * 获取试听终点
     *
     * @return
     */
    public int getTryPlayEnd() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[329] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69839);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.tryPlayEnd;
    }

    /**
     * 获取试听起点
     *
     * @return
     */
    public int getTryPlayStart() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[329] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69837);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.tryPlayStart;
    }

    /**
     * 歌曲类型
     *
     * @return 0代表本地文件歌曲
     */
    public int getType() {
        // Returns -1 until a type is stored, so an unset record is neither local type nor a QQ
        // song.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[320] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69761);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.type;
    }

    /**
     * 在线播放地址
     *
     * @return
     */
    public String getUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[318] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69748);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.url;
    }

    /**
     * 歌曲版本号
     *
     * @return 歌曲的版本号 7 = 长音频电台
     */
    public int getVersion() {
        // isLongAudioRadio and isSurroundSound read the version field directly, so a proxied value
        // returned here does not reach them.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[323] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69791);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.version;
    }

    /**
     * 音量增益值
     *
     * @return
     */
    public double getVolumeGain() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[330] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69847);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        return this.volumeGain;
    }

    public double getVolumePeak() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[331] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69849);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        return this.volumePeak;
    }

    /**
     * The weiYun getters return "" rather than null unless a setter stored null, since the fields
     * start as empty strings.
     */
    public String getWeiYunCookie() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[337] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69898);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.weiYunCookie;
    }

    public String getWeiYunFileId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[336] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69896);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.weiYunFileId;
    }

    public String getWeiYunUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[336] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69894);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.weiYunUrl;
    }

    /**
     * Returns a boxed Boolean; the proxy path returns its result cast as-is.
     */
    public Boolean is360RA() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[330] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69845);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when the getter yields exactly 1; 0, -1 or 2 all give false.
        return Boolean.valueOf(getIs360ra() == 1);
    }

    /**
     * Decides whether the loudness effect applies, after the usual proxy check.
     */
    public boolean isEnableLoudnessEffect() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[327] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69819);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The checker is consulted only for local music and only if QQMusicConfigNew has one;
        // every other case, online songs included, returns true. isLocalMusic may check the file
        // system first.
        if (isLocalMusic() && QQMusicConfigNew.getLoudnessEffectChecker() != null) {
            return QQMusicConfigNew.getLoudnessEffectChecker().invoke(this);
        }
        return true;
    }

    public boolean isForbidVocalAccomPureAccom() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[335] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69884);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isForbidVocalAccomPureAccom;
    }

    public boolean isForbidVocalAccomPureVocal() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[335] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69882);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isForbidVocalAccomPureVocal;
    }

    public boolean isLocalMusic() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[327] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69820);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(this.filePath) && (this.filePath.startsWith("content://") || Util4File.isFileExists(this.filePath));
    }

    /**
     * 获取类型是否为本地文件歌曲
     *
     * @return
     */
    public boolean isLocalType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[327] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69821);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Compares the raw type field with 0, so the -1 default gives false and a proxied getType
        // does not affect the answer.
        return this.type == 0;
    }

    public boolean isLongAudioRadio() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[332] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69861);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The literal 7 equals SONG_VERSION_DJ_LONG_AUDIO; version 29, SONG_VERSION_POST, also
        // qualifies, and every other version gives false.
        return this.version == 7 || this.version == SONG_VERSION_POST;
    }

    public boolean isNeedEncrypt() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[318] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69752);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.needEncrypt;
    }

    public boolean isNextSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[319] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69757);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isNextSong;
    }

    public boolean isPreferMediaCodecDecode() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[335] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69886);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isPreferMediaCodecDecode;
    }

    public boolean isQQSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[331] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69851);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Six type values count as QQ songs; the -1 default and 0, the local type, do not.
        return this.type == 2 || this.type == 6 || this.type == 8 || this.type == 111 || this.type == 112 || this.type == 113;
    }

    public boolean isSurroundSound() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[332] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69860);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only a version of exactly 823 counts; the field is read directly rather than through
        // getVersion.
        return this.version == 823;
    }

    public boolean isWeiYunInnerSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[336] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69890);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isWeiYunInnerSong;
    }

    public boolean isWeiYunOuterSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[336] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69892);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isWeiYunOuterSong;
    }

    public boolean isWeiYunSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[335] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69888);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // True if either weiYun flag is set; the two flags are stored separately and may both be
        // true.
        return this.isWeiYunInnerSong || this.isWeiYunOuterSong;
    }

    /**
     * Like every setter here, the assignment runs when switches7 is absent, the tested bit is
     * clear, or SwordProxy reports not supported; the || chain short-circuits, so the proxy is
     * called only when the bit is set, and a supported call leaves the field unchanged.
     */
    public void setAlbumId(long albumId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[321] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(albumId), this, 69774).isSupported) {
            this.albumId = albumId;
        }
    }

    public void setAlbumMid(String albumMid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[321] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(albumMid, this, 69776).isSupported) {
            this.albumMid = albumMid;
        }
    }

    public void setAlbumName(String albumName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[320] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(albumName, this, 69766).isSupported) {
            this.albumName = albumName;
        }
    }

    public void setAlbumPMId(String albumPMId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[322] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(albumPMId, this, 69778).isSupported) {
            this.albumPMId = albumPMId;
        }
    }

    public void setBitRate(int bitRate) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[332] & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(bitRate), this, 69857).isSupported)) {
            this.bitRate = bitRate;
            // Clears the getFileRealBitrate cache so the next call recomputes with the new rate
            // instead of returning a value derived from the old one.
            this.fileBitRate = 0;
        }
    }

    /**
     * Besides canPlay(), the flag decides equalsWithPath, which needs it to agree between both
     * records.
     */
    public void setCanPlay(boolean canPlay) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[318] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(canPlay), this, 69750).isSupported) {
            this.canPlay = canPlay;
        }
    }

    public void setDownloadBitRate(int downloadBitRate) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[319] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(downloadBitRate), this, 69755).isSupported) {
            this.downloadBitRate = downloadBitRate;
        }
    }

    /**
     * Does not clear the fileBitRate cache, so a value already cached from the old duration stays
     * until setBitRate resets it.
     */
    public void setDuration(long duration) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[318] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(duration), this, 69747).isSupported) {
            this.duration = duration;
        }
    }

    public void setEkey(String ekey) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[331] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(ekey, this, 69853).isSupported) {
            this.ekey = ekey;
        }
    }

    public void setExt(String ext) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[323] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(ext, this, 69789).isSupported) {
            this.ext = ext;
        }
    }

    public void setFieldId(String fieldId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[331] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(fieldId, this, 69855).isSupported) {
            this.fieldId = fieldId;
        }
    }

    /**
     * Changes what isLocalMusic reports and which branch equals and equalsWithPath take for
     * negative ids; null and empty are both treated as no path everywhere.
     */
    public void setFilePath(String filePath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[318] & 1) <= 0 || !SwordProxy.proxyOneArg(filePath, this, 69745).isSupported)) {
            this.filePath = filePath;
        }
    }

    public void setForbidVocalAccomPureAccom(boolean isForbidVocalAccomPureAccom) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[335] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isForbidVocalAccomPureAccom), this, 69885).isSupported) {
            this.isForbidVocalAccomPureAccom = isForbidVocalAccomPureAccom;
        }
    }

    public void setForbidVocalAccomPureVocal(boolean isForbidVocalAccomPureVocal) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[335] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isForbidVocalAccomPureVocal), this, 69883).isSupported) {
            this.isForbidVocalAccomPureVocal = isForbidVocalAccomPureVocal;
        }
    }

    public void setFromId(String fromId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[324] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(fromId, this, 69796).isSupported) {
            this.fromId = fromId;
        }
    }

    public void setFromType(int fromType) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[324] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(fromType), this, 69798).isSupported) {
            this.fromType = fromType;
        }
    }

    /**
     * A negative id moves equals and equalsWithPath off the id comparison onto filePath or url,
     * and any new id changes getFileNameInDisk.
     */
    public void setId(long id) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[317] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(id), this, 69741).isSupported) {
            this.id = id;
        }
    }

    public void setIs360ra(int is360ra) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[330] & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(is360ra), this, 69841).isSupported)) {
            this.is360ra = is360ra;
        }
    }

    public void setIsDownload(boolean isDownload) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[324] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isDownload), this, 69794).isSupported) {
            this.isDownload = isDownload;
        }
    }

    public void setKey(long key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[319] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(key), this, 69760).isSupported) {
            this.key = key;
        }
    }

    public void setLevel360RA(int level360RA) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[330] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(level360RA), this, 69843).isSupported) {
            this.level360RA = level360RA;
        }
    }

    /**
     * Changes the name getFileNameInDisk hashes; a null name hashes as "qqmusic" there.
     */
    public void setName(String songName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[317] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(songName, this, 69739).isSupported) {
            this.songName = songName;
        }
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[319] & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(needEncrypt), this, 69753).isSupported)) {
            this.needEncrypt = needEncrypt;
        }
    }

    public void setNextSong(boolean isNextSong) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[319] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isNextSong), this, 69758).isSupported) {
            this.isNextSong = isNextSong;
        }
    }

    public void setPlayPath(String playPath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[320] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(playPath, this, 69768).isSupported) {
            this.playPath = playPath;
        }
    }

    public void setPreferMediaCodecDecode(boolean isPreferMediaCodecDecode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[335] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isPreferMediaCodecDecode), this, 69887).isSupported) {
            this.isPreferMediaCodecDecode = isPreferMediaCodecDecode;
        }
    }

    public void setSingerId(long singerId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[322] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(singerId), this, 69780).isSupported) {
            this.singerId = singerId;
        }
    }

    public void setSingerMid(String singerMid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[322] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(singerMid, this, 69782).isSupported) {
            this.singerMid = singerMid;
        }
    }

    public void setSingerName(String singerName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[320] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(singerName, this, 69764).isSupported) {
            this.singerName = singerName;
        }
    }

    public void setSingerPMid(String singerPMid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[322] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(singerPMid, this, 69784).isSupported) {
            this.singerPMid = singerPMid;
        }
    }

    public void setSongExtra(String songExtra) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[333] & 1) <= 0 || !SwordProxy.proxyOneArg(songExtra, this, 69865).isSupported)) {
            this.songExtra = songExtra;
        }
    }

    public void setSongId(long songId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[317] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(songId), this, 69743).isSupported) {
            this.songId = songId;
        }
    }

    /**
     * Storing null or "" makes getSongMediaMid fall back to songMid.
     */
    public void setSongMediaMid(String songMediaMid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[321] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(songMediaMid, this, 69772).isSupported) {
            this.songMediaMid = songMediaMid;
        }
    }

    public void setSongMid(String songMid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[321] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(songMid, this, 69770).isSupported) {
            this.songMid = songMid;
        }
    }

    public void setStartPos(long startPos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[332] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(startPos), this, 69859).isSupported) {
            this.startPos = startPos;
        }
    }

    /**
     * The only way to set timeStamp apart from copyFrom and the Parcel; equals compares it in its
     * filePath and url branches.
     */
    public void setTimeStamp(long timeStamp) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[319] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(timeStamp), this, 69756).isSupported) {
            this.timeStamp = timeStamp;
        }
    }

    public void setTjReport(String tjReport) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[323] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(tjReport, this, 69788).isSupported) {
            this.tjReport = tjReport;
        }
    }

    /**
     * Affects equals for records with a non-negative id, where tmpPlayKey must match.
     */
    public void setTmpPlayKey(String tmpPlayKey) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[332] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(tmpPlayKey, this, 69863).isSupported) {
            this.tmpPlayKey = tmpPlayKey;
        }
    }

    public void setTrace(String trace) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[323] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(trace, this, 69786).isSupported) {
            this.trace = trace;
        }
    }

    public void setTryPlayEnd(int tryPlayEnd) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[329] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(tryPlayEnd), this, 69840).isSupported) {
            this.tryPlayEnd = tryPlayEnd;
        }
    }

    public void setTryPlayStart(int tryPlayStart) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[329] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(tryPlayStart), this, 69838).isSupported) {
            this.tryPlayStart = tryPlayStart;
        }
    }

    /**
     * isLocalType and isQQSong read this field directly.
     */
    public void setType(int type) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[320] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(type), this, 69762).isSupported) {
            this.type = type;
        }
    }

    public void setUrl(String url) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[318] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(url, this, 69749).isSupported) {
            this.url = url;
        }
    }

    /**
     * isLongAudioRadio and isSurroundSound read this field directly.
     */
    public void setVersion(int version) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[323] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(version), this, 69792).isSupported) {
            this.version = version;
        }
    }

    public void setVolumeGain(double volumeGain) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[330] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Double.valueOf(volumeGain), this, 69848).isSupported) {
            this.volumeGain = volumeGain;
        }
    }

    public void setVolumePeak(double volumePeak) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[331] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Double.valueOf(volumePeak), this, 69850).isSupported) {
            this.volumePeak = volumePeak;
        }
    }

    public void setWeiYunCookie(String weiYunCookie) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[337] & 1) <= 0 || !SwordProxy.proxyOneArg(weiYunCookie, this, 69897).isSupported)) {
            this.weiYunCookie = weiYunCookie;
        }
    }

    /**
     * Used by equals only when both records are weiYun outer songs and this value is non-empty.
     */
    public void setWeiYunFileId(String weiYunFileId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[336] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(weiYunFileId, this, 69895).isSupported) {
            this.weiYunFileId = weiYunFileId;
        }
    }

    public void setWeiYunInnerSong(boolean isWeiYunInnerSong) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[336] & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isWeiYunInnerSong), this, 69889).isSupported)) {
            this.isWeiYunInnerSong = isWeiYunInnerSong;
        }
    }

    /**
     * Both records need this flag for equals to compare weiYunFileId; isWeiYunSong also reads it.
     */
    public void setWeiYunOuterSong(boolean isWeiYunOuterSong) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[336] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isWeiYunOuterSong), this, 69891).isSupported) {
            this.isWeiYunOuterSong = isWeiYunOuterSong;
        }
    }

    public void setWeiYunUrl(String weiYunUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[336] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(weiYunUrl, this, 69893).isSupported) {
            this.weiYunUrl = weiYunUrl;
        }
    }

    /**
     * Overwrites 39 fields of this record with the argument's values; ekey, needEncrypt, bitRate,
     * fileBitRate, startPos, fieldId, isNextSong, isPreferMediaCodecDecode and the weiYun fields
     * keep their current values. Strings are assigned by reference.
     */
    public boolean copyFrom(SongInfomation songInfomation) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[327] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfomation, this, 69818);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A null argument leaves every field unchanged.
        if (songInfomation != null) {
            this.songName = songInfomation.songName;
            this.id = songInfomation.id;
            this.filePath = songInfomation.filePath;
            this.duration = songInfomation.duration;
            this.url = songInfomation.url;
            this.downloadBitRate = songInfomation.downloadBitRate;
            this.timeStamp = songInfomation.timeStamp;
            this.songId = songInfomation.songId;
            this.key = songInfomation.key;
            this.type = songInfomation.type;
            this.singerName = songInfomation.singerName;
            this.albumName = songInfomation.albumName;
            this.playPath = songInfomation.playPath;
            this.songMid = songInfomation.songMid;
            this.canPlay = songInfomation.canPlay;
            this.songMediaMid = songInfomation.songMediaMid;
            this.albumId = songInfomation.albumId;
            this.albumMid = songInfomation.albumMid;
            this.albumPMId = songInfomation.albumPMId;
            this.singerId = songInfomation.singerId;
            this.singerMid = songInfomation.singerMid;
            this.singerPMid = songInfomation.singerPMid;
            this.trace = songInfomation.trace;
            this.tjReport = songInfomation.tjReport;
            this.tryPlayStart = songInfomation.tryPlayStart;
            this.tryPlayEnd = songInfomation.tryPlayEnd;
            this.is360ra = songInfomation.is360ra;
            this.level360RA = songInfomation.level360RA;
            this.volumeGain = songInfomation.volumeGain;
            this.volumePeak = songInfomation.volumePeak;
            this.version = songInfomation.version;
            this.ext = songInfomation.ext;
            this.isDownload = songInfomation.isDownload;
            this.fromId = songInfomation.fromId;
            this.fromType = songInfomation.fromType;
            this.tmpPlayKey = songInfomation.tmpPlayKey;
            this.songExtra = songInfomation.songExtra;
            this.isForbidVocalAccomPureVocal = songInfomation.isForbidVocalAccomPureVocal;
            this.isForbidVocalAccomPureAccom = songInfomation.isForbidVocalAccomPureAccom;
        }
        // False is returned whether or not fields were copied; only the proxy path can return
        // true.
        return false;
    }

    /**
     * Prints nine fields in a fixed brace-wrapped format; null fields show as "null", and the
     * proxy may supply the whole string instead.
     */
    @NonNull
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[333] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69870);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "{ songName = " + this.songName + ", id = " + this.id + ", songId = " + this.songId + ", key = " + this.key + ", ekey = " + this.ekey + ", tmpPlayKey = " + this.tmpPlayKey + ", url = " + this.url + ", weiYunFileId = " + this.weiYunFileId + ", filePath = " + this.filePath + " }";
    }

    /**
     * Returns 0, the value meaning no special contents such as file descriptors, unless the proxy
     * supplies another.
     */
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[325] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69801);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Writes 42 values when the proxy does not take over; the Parcel constructor must read them in
     * exactly this order, and fields left out here keep their declared defaults in the rebuilt
     * copy.
     */
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || ((switches7[325] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 69802).isSupported) {
            dest.writeString(this.songName);
            dest.writeLong(this.id);
            dest.writeString(this.filePath);
            dest.writeLong(this.duration);
            dest.writeString(this.url);
            dest.writeInt(this.downloadBitRate);
            dest.writeLong(this.timeStamp);
            dest.writeLong(this.songId);
            dest.writeLong(this.key);
            dest.writeInt(this.type);
            dest.writeString(this.singerName);
            dest.writeString(this.albumName);
            dest.writeString(this.playPath);
            dest.writeString(this.songMid);
            dest.writeString(this.songMediaMid);
            dest.writeLong(this.albumId);
            dest.writeString(this.albumMid);
            dest.writeString(this.albumPMId);
            dest.writeLong(this.singerId);
            dest.writeString(this.singerMid);
            dest.writeString(this.singerPMid);
            dest.writeString(this.trace);
            dest.writeString(this.tjReport);
            dest.writeInt(this.tryPlayStart);
            dest.writeInt(this.tryPlayEnd);
            dest.writeInt(this.is360ra);
            dest.writeInt(this.level360RA);
            dest.writeDouble(this.volumeGain);
            dest.writeDouble(this.volumePeak);
            dest.writeInt(this.version);
            dest.writeString(this.ekey);
            // Booleans go out as int 1 or 0 because the constructor turns them back into booleans
            // by testing readInt() == 1.
            dest.writeInt(this.needEncrypt ? 1 : 0);
            dest.writeString(this.ext);
            dest.writeInt(this.bitRate);
            dest.writeInt(this.canPlay ? 1 : 0);
            dest.writeInt(this.isDownload ? 1 : 0);
            dest.writeString(this.fromId);
            dest.writeInt(this.fromType);
            dest.writeString(this.tmpPlayKey);
            dest.writeString(this.songExtra);
            dest.writeInt(this.isForbidVocalAccomPureVocal ? 1 : 0);
            dest.writeInt(this.isForbidVocalAccomPureAccom ? 1 : 0);
        }
    }

    /**
     * Sets only the id; every other field keeps its declared default, such as canPlay true, type
     * -1, key -1 and level360RA -1. No proxy check is made here.
     */
    public SongInfomation(long id) {
        this.id = id;
    }

    /**
     * Field initializers run before this body, so values absent from the Parcel, such as the
     * weiYun strings "", isNextSong false and startPos 0, keep their defaults; reading in any
     * other order than writeToParcel would assign values to the wrong fields whenever their types
     * line up.
     */
    public SongInfomation(Parcel in) {
        this.songName = in.readString();
        this.id = in.readLong();
        this.filePath = in.readString();
        this.duration = in.readLong();
        this.url = in.readString();
        this.downloadBitRate = in.readInt();
        this.timeStamp = in.readLong();
        this.songId = in.readLong();
        this.key = in.readLong();
        this.type = in.readInt();
        this.singerName = in.readString();
        this.albumName = in.readString();
        this.playPath = in.readString();
        this.songMid = in.readString();
        this.songMediaMid = in.readString();
        this.albumId = in.readLong();
        this.albumMid = in.readString();
        this.albumPMId = in.readString();
        this.singerId = in.readLong();
        this.singerMid = in.readString();
        this.singerPMid = in.readString();
        this.trace = in.readString();
        this.tjReport = in.readString();
        this.tryPlayStart = in.readInt();
        this.tryPlayEnd = in.readInt();
        this.is360ra = in.readInt();
        this.level360RA = in.readInt();
        this.volumeGain = in.readDouble();
        this.volumePeak = in.readDouble();
        this.version = in.readInt();
        this.ekey = in.readString();
        // Any int other than 1 reads back as false, so only a 1 written by writeToParcel restores
        // true.
        this.needEncrypt = in.readInt() == 1;
        this.ext = in.readString();
        this.bitRate = in.readInt();
        this.canPlay = in.readInt() == 1;
        this.isDownload = in.readInt() == 1;
        this.fromId = in.readString();
        this.fromType = in.readInt();
        this.tmpPlayKey = in.readString();
        this.songExtra = in.readString();
        this.isForbidVocalAccomPureVocal = in.readInt() == 1;
        this.isForbidVocalAccomPureAccom = in.readInt() == 1;
    }
}
