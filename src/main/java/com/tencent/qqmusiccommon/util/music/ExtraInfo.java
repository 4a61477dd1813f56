/*
 * Holds the playback context attached to one song: source codes, a timestamp and key, reporting
 * strings, encryption-method numbers, folder, search and preview-clip data. The object travels
 * between components as a Parcel, through Java serialization, and as Gson JSON under the short
 * @SerializedName keys. Most methods first test a bit in SwordSwitches.switches4; when the bit is
 * set and SwordProxy reports the call supported, they return the proxy's result instead of running
 * their own body. Extension arguments pile up in the ExtArgsStack tmpExtArgs, and each push
 * rebuilds the ext string from the whole stack. copyFrom merges another instance into this one,
 * while the copy constructor copies every instance field.
 */
package com.tencent.qqmusiccommon.util.music;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.mobileqq.webviewplugin.ExtArgs;
import com.tencent.mobileqq.webviewplugin.ExtArgsStack;
import com.tencent.qqmusic.business.extrainfo.IExtraInfo;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson and Java serialization pick up a new field with no extra code. A Parcel carries the field
 * only if writeToParcel and the Parcel constructor both handle it, at the same position in their
 * sequences.
 */
public class ExtraInfo implements Parcelable, Serializable, IExtraInfo {

    /**
     * Unlike the zero- and null-checked fields below it, copyFrom copies this value
     * unconditionally. In a Parcel it is written as an int: 1 for true, 0 for false.
     */
    @SerializedName("isInsertedSong")
    boolean isInsertedSong = false;
    /**
     * copyFrom treats 0 as unset: a source whose from is 0 never overwrites this value.
     */
    @SerializedName("f")
    int from;
    /**
     * Only the no-argument constructor sets this to the current time in milliseconds. The Parcel
     * and copy constructors take it from their source, and copyFrom skips a source value of 0.
     */
    @SerializedName("t")
    long timestamp;
    /**
     * As with from, copyFrom treats 0 as unset.
     */
    @SerializedName("key")
    long key;
    @SerializedName("tj")
    @Nullable
    String tjReport; // 播放统计上报
    @SerializedName("fp")
    @Nullable
    String fromPath; // 播放源路径
    /**
     * This is a nullable Integer, so null marks "no method" apart from any number. The Parcel form
     * uses writeValue and readValue, which keep a null.
     */
    @SerializedName("decm")
    @Nullable
    Integer decryptMethod;
    @SerializedName("encm")
    @Nullable
    Integer encryptMethod;
    // 备选源
    @SerializedName("ats")
    @Nullable
    String alternativeSource;
    @SerializedName("wyfid")
    @Nullable
    String weiYunFileId;
    @SerializedName("ctid")
    @Nullable
    String mContentID;
    /**
     * getFolderName reads this object's title and returns an empty string when it is null.
     */
    @SerializedName("folderInfo")
    @Nullable
    FolderInfo folderInfo;

    @SerializedName("mScene")
    int mScene = 0;
    @SerializedName("playsi")
    PlaySourceInfo playSourceInfo = null; // 播放来源
    @SerializedName("abt")
    String abt = null;

    /**
     * This defaults to -1, as do originSongId and replaceType below. Every write path carries all
     * three, so a Parcel or copy-constructor round trip keeps the -1.
     */
    @SerializedName("otherVersionType")
    int otherVersionType = -1;
    @SerializedName("trace")
    String trace = null;
    @SerializedName("searchId")
    String searchId = null;
    @SerializedName("searchRegion")
    private String searchRegion = null;

    /**
     * 扩展参数串
     */
    @SerializedName("ext")
    @Nullable
    String ext = null;

    @SerializedName("origin_songId")
    long originSongId = -1;
    @SerializedName("origin_type")
    int originType = 0;
    @SerializedName("replace_type")
    int replaceType = -1;

    @SerializedName("push_tips_id")
    public int pushTipsId = 0;

    /**
     * 是否雷达的歌
     */
    @SerializedName("is_radar_song_type")
    public boolean isRadarSongType = false;

    /**
     * 试听片段列表
     */
    @SerializedName("quick_mediamid")
    public ArrayList<String> quickMediaMid = new ArrayList<>();

    /**
     * copyFrom, the copy constructor and the Parcel constructor never replace quickMediaMid,
     * quickStart or quickEnd. Each clears the existing list and refills it, so a reference to one
     * of these lists held elsewhere sees the new contents.
     */
    @SerializedName("quick_start")
    public ArrayList<Long> quickStart = new ArrayList<>();

    @SerializedName("quick_end")
    public ArrayList<Long> quickEnd = new ArrayList<>();

    // 是否由侧边栏触发
    private boolean sideFlag = false;
    /**
     * The three folder sound-effect strings are copied unconditionally by copyFrom and written to
     * the Parcel as plain strings.
     */
    @SerializedName("folder_sound_id")
    public String folderSoundEffectId;
    @SerializedName("folder_sound_type")
    public String folderSoundEffectType;
    @SerializedName("folder_sound_name")
    public String folderSoundEffectName;
    /**
     * The launch tag is copied unconditionally by copyFrom and written to the Parcel after the
     * sound-effect strings.
     */
    @SerializedName("l_adt")
    public String launchADTAG = null;
    // 重复歌曲时的策略
    private transient int conflictStrategy = 1;
    /**
     * The conflictStrategy field above is transient, so Gson and Java serialization skip it;
     * Parcel and the copy constructor still carry it. After Java deserialization it reads 0,
     * because field initializers do not run for a Serializable class. Gson builds instances
     * through the no-argument constructor, so it stays at 1. This stack collects every ExtArgs
     * that the setters and append methods push. ext holds the string the stack produced at the
     * last push.
     */
    private ExtArgsStack tmpExtArgs = new ExtArgsStack();

    /**
     * The Parcel and copy constructors do not chain here, so no other constructor stamps the
     * current time.
     */
    public ExtraInfo() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * The >> operator binds tighter than &, so the guard reads bit 0 of switches4[24]. When that
     * bit is set and the proxy marks the call supported, the proxy's result is returned and the
     * field is not read. The abt field returned here is not assigned by setAbt, which only adds
     * the value to ext.
     */
    public String getAbt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[24] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33793);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.abt;
    }

    @Nullable
    public String getAlternativeSource() {
        byte[] switches4 = SwordSwitches.switches4;
        // Worked example: with switches4[21] = 8 (binary 1000), 8 >> 3 = 1 and 1 & 1 = 1, so the
        // proxy is consulted. With 7, 7 >> 3 = 0, and the field is returned.
        if (switches4 != null && (switches4[21] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33772);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.alternativeSource;
    }

    /**
     * The strategy defaults to 1. The Parcel and copy constructors carry it across, but copyFrom
     * leaves it unchanged.
     */
    public int getConflictStrategy() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 makes the byte negative, for example -128. Sign extension gives -128 >> 7 = -1,
        // and -1 & 1 = 1, so a set top bit is still detected.
        if (switches4 != null && (switches4[20] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33768);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.conflictStrategy;
    }

    @Nullable
    public String getContentID() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[22] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33781);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mContentID;
    }

    @Nullable
    public Integer getDecryptMethod() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[21] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33773);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.decryptMethod;
    }

    @Nullable
    public Integer getEncryptMethod() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[21] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33774);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.encryptMethod;
    }

    public String getExt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[25] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33801);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ext;
    }

    @Nullable
    public FolderInfo getFolderInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[22] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33782);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        return this.folderInfo;
    }

    /**
     * Outside the proxied path, the folder's title is returned, or an empty string when folderInfo
     * is null.
     */
    @NonNull
    public String getFolderName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[25] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33807);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.folderInfo == null ? "" : this.folderInfo.getTitleName();
    }

    public int getFrom() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[21] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33775);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.from;
    }

    @Nullable
    public String getFromPath() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[22] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33778);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.fromPath;
    }

    public long getKey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[22] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33777);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.key;
    }

    public int getOtherVersionType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[24] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33795);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.otherVersionType;
    }

    public PlaySourceInfo getPlaySourceInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[23] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33789);
            if (result.isSupported) {
                return (PlaySourceInfo) result.result;
            }
        }
        return this.playSourceInfo;
    }

    public int getScene() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[23] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33787);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.mScene;
    }

    public String getSearchId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[24] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33797);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.searchId;
    }

    /**
     * 获取当前搜索位置
     */
    public String getSearchRegion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[24] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33799);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.searchRegion;
    }

    public long getTimestamp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[21] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33776);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.timestamp;
    }

    @Nullable
    public String getTjReport() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[22] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33779);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tjReport;
    }

    /**
     * The trace field takes priority. When it is null, the method falls back to the stack's
     * getTrace(). setTrace only pushes onto the stack, so this fallback is the way a value given
     * to setTrace can be returned here.
     */
    public String getTrace() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[24] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33794);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.trace != null ? this.trace : this.tmpExtArgs.getTrace();
    }

    @Nullable
    public String getWeiYunFileId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[21] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33771);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.weiYunFileId;
    }

    /**
     * Like the other setters, this returns this for chaining. On the proxied path it returns
     * whatever object the proxy supplies.
     */
    public ExtraInfo setInsertedSong(boolean isInsertedSong) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[20] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isInsertedSong, this, 33762);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        this.isInsertedSong = isInsertedSong;
        return this;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either leaves the stack and ext unchanged.
     * Each non-empty call pushes a new one-entry ExtArgs under "abt", with no duplicate check.
     * Calling it twice with "a" pushes two entries; addArgsIfNew is the checking variant.
     */
    public ExtraInfo setAbt(String abt) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(abt, this, 33818);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (!TextUtils.isEmpty(abt)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("abt", abt);
            this.tmpExtArgs.push(extArgs);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    public boolean isInsertedSong() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[21] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33769);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isInsertedSong;
    }

    /**
     * 通过汽车app打开歌曲
     */
    public ExtraInfo setTjCar(String car) {
        // This follows the same path as setAbt, but stores the value under the key "tj_car".
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(car, this, 33821);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (!TextUtils.isEmpty(car)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("tj_car", car);
            this.tmpExtArgs.push(extArgs);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    /**
     * 用于判断侧边栏触发的音乐
     */
    public ExtraInfo setSideFlag(boolean sideFlag) {
        // The flag has no @SerializedName, so it appears in JSON under its field name. It is
        // written to the Parcel as 1 or 0 and copied by copyFrom.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[20] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sideFlag, this, 33763);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        this.sideFlag = sideFlag;
        return this;
    }

    /**
     * This does not assign the tjReport field. getTjReport keeps returning whatever copyFrom, a
     * Parcel or JSON stored there, while this value goes into ext under "tjreport".
     */
    public ExtraInfo setTjReport(String tjReport) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(tjReport, this, 33819);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (!TextUtils.isEmpty(tjReport)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("tjreport", tjReport);
            this.tmpExtArgs.push(extArgs);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    /**
     * Passing null clears the folder, after which getFolderName returns an empty string.
     */
    public ExtraInfo setFolderInfo(@Nullable FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[23] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 33786);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        this.folderInfo = folderInfo;
        return this;
    }

    /**
     * 把trace加入扩展参数
     */
    public ExtraInfo setTrace(String trace) {
        // An empty or null trace is ignored. Otherwise the trace is pushed under "trace" and ext
        // is rebuilt; the trace field itself stays as it was.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(trace, this, 33820);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (!TextUtils.isEmpty(trace)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("trace", trace);
            this.tmpExtArgs.push(extArgs);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    /**
     * This merges other into this object in place. from, timestamp and key are copied only when
     * non-zero, and a fixed set of nullable fields only when non-null. Everything else from
     * isInsertedSong onward is overwritten. conflictStrategy, sourceType, addNext, userAction and
     * sourceInfo keep this object's values. A null other throws a NullPointerException at the
     * first field read.
     */
    public void copyFrom(ExtraInfo other) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[18] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(other, this, 33749).isSupported) {
            return;
        }
        // Example: if this.from is 5 and other.from is 0, this.from stays 5. If other.from is 3,
        // it becomes 3.
        if (other.from != 0) {
            this.from = other.from;
        }
        if (other.timestamp != 0) {
            this.timestamp = other.timestamp;
        }
        if (other.key != 0) {
            this.key = other.key;
        }
        // For these strings and Integers, and for mContentID and folderInfo, null means unset. An
        // empty string is not null, so an empty fromPath still overwrites.
        if (other.fromPath != null) {
            this.fromPath = other.fromPath;
        }
        if (other.tjReport != null) {
            this.tjReport = other.tjReport;
        }
        if (other.decryptMethod != null) {
            this.decryptMethod = other.decryptMethod;
        }
        if (other.encryptMethod != null) {
            this.encryptMethod = other.encryptMethod;
        }
        if (other.alternativeSource != null) {
            this.alternativeSource = other.alternativeSource;
        }
        if (other.weiYunFileId != null) {
            this.weiYunFileId = other.weiYunFileId;
        }
        // From here on values are taken without checks, so a null abt, trace, searchId or ext in
        // other clears this object's value.
        this.isInsertedSong = other.isInsertedSong;

        if (other.mContentID != null) {
            this.mContentID = other.mContentID;
        }

        if (other.folderInfo != null) {
            this.folderInfo = other.folderInfo;
        }
        this.mScene = other.mScene;
        this.playSourceInfo = other.playSourceInfo;
        this.abt = other.abt;
        this.otherVersionType = other.otherVersionType;
        this.trace = other.trace;
        this.searchId = other.searchId;
        this.searchRegion = other.searchRegion;
        // ext is copied as a finished string, not rebuilt from the stack.
        this.ext = other.ext;

        this.originSongId = other.originSongId;
        this.originType = other.originType;
        this.replaceType = other.replaceType;
        this.pushTipsId = other.pushTipsId;
        this.isRadarSongType = other.isRadarSongType;

        // Each list is cleared and then refilled from other, so the two objects do not share list
        // instances.
        this.quickMediaMid.clear();
        this.quickMediaMid.addAll(other.quickMediaMid);
        this.quickStart.clear();
        this.quickStart.addAll(other.quickStart);
        this.quickEnd.clear();
        this.quickEnd.addAll(other.quickEnd);
        this.sideFlag = other.sideFlag;

        this.folderSoundEffectId = other.folderSoundEffectId;
        this.folderSoundEffectType = other.folderSoundEffectType;
        this.folderSoundEffectName = other.folderSoundEffectName;
        this.launchADTAG = other.launchADTAG;
        // The stack is shared by reference. A later push through either object, for example
        // setTrace on this one, also changes other's stack, but only the calling object's ext
        // string is rebuilt.
        this.tmpExtArgs = other.tmpExtArgs;
    }

    /**
     * null params, or params with no entries, are ignored. Otherwise the params are pushed without
     * a duplicate check and ext is regenerated from the whole stack.
     */
    public ExtraInfo appendArgs(ExtArgs params) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[25] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(params, this, 33804);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (params != null && params.hasParams()) {
            this.tmpExtArgs.push(params);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    /**
     * This adds all entries of a non-empty stack at once through pushAll, then rebuilds ext a
     * single time.
     */
    public ExtraInfo appendArgsStack(ExtArgsStack stack) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[25] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(stack, this, 33803);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (stack != null && stack.hasParams()) {
            this.tmpExtArgs.pushAll(stack);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    /**
     * The params are pushed only if ExtArgsStack.contains reports them absent, by that class's own
     * comparison. Repeated calls with equal params therefore leave ext unchanged after the first.
     */
    public ExtraInfo addArgsIfNew(ExtArgs params) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[25] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(params, this, 33805);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        if (params != null && params.hasParams() && !this.tmpExtArgs.contains(params)) {
            this.tmpExtArgs.push(params);
            this.ext = this.tmpExtArgs.toExtString();
        }
        return this;
    }

    /**
     * Any int is stored, including 0. A 0 is later ignored when this object is the source of a
     * copyFrom.
     */
    public ExtraInfo setFrom(int from) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[18] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(from, this, 33750);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        this.from = from;
        return this;
    }

    /**
     * The three lists are shown only by size, so three preview mids print as "quickmid=3". Several
     * fields are not printed, for example mScene, searchId, folderInfo and the fields declared
     * after this method. conflictStrategy, which JSON omits, is printed.
     */
    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33823);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ExtraInfo{");
        sb.append(new StringBuilder().append("from=").append(this.from).toString());
        sb.append(new StringBuilder().append(", timestamp=").append(this.timestamp).toString());
        sb.append(new StringBuilder().append(", key=").append(this.key).toString());
        sb.append(new StringBuilder().append(", fromPath='").append(this.fromPath).append(
                '\'').toString());
        sb.append(new StringBuilder().append(", tjReport='").append(this.tjReport).append(
                '\'').toString());
        sb.append(new StringBuilder().append(", decryptMethod=").append(
                this.decryptMethod).toString());
        sb.append(new StringBuilder().append(", encryptMethod=").append(
                this.encryptMethod).toString());
        sb.append(new StringBuilder().append(", alternativeSource='").append(
                this.alternativeSource).append('\'').toString());
        sb.append(new StringBuilder().append(", weiYunFileId='").append(
                this.weiYunFileId).append('\'').toString());
        sb.append(new StringBuilder().append(", isInsertedSong='").append(
                this.isInsertedSong).append('\'').toString());
        sb.append(new StringBuilder().append(", mContentID='").append(
                this.mContentID).append('\'').toString());
        sb.append(new StringBuilder().append(", conflictStrategy=").append(
                this.conflictStrategy).toString());
        sb.append(new StringBuilder().append(", abt=").append(
                this.abt).toString());
        sb.append(new StringBuilder().append(", otherVersionType=").append(
                this.otherVersionType).toString());
        sb.append(new StringBuilder().append(", trace=").append(
                this.trace).toString());
        sb.append(new StringBuilder().append(", ext=").append(
                this.ext).toString());
        sb.append(new StringBuilder().append(", isRadarSongType=").append(
                this.isRadarSongType).toString());
        sb.append(new StringBuilder().append(", quickmid=").append(
                this.quickMediaMid.size()).toString());
        sb.append(new StringBuilder().append(", quickStart=").append(
                this.quickStart.size()).toString());
        sb.append(new StringBuilder().append(", quickEnd=").append(
                this.quickEnd.size()).toString());
        sb.append(new StringBuilder().append(", soundId=").append(
                this.folderSoundEffectId).toString());
        sb.append(new StringBuilder().append(", soundType=").append(
                this.folderSoundEffectType).toString());
        sb.append(new StringBuilder().append(", soundName=").append(
                this.folderSoundEffectName).toString());
        sb.append(new StringBuilder().append(", launchADTAG=").append(
                this.launchADTAG).toString());
        sb.append(new StringBuilder().append(", tmpExtArgs=").append(
                this.tmpExtArgs).toString());

        sb.append('}');
        return sb.toString();
    }

    /**
     * The play source type of the song list these songs are played from. Kept in memory and in
     * the JSON form only; not written to the Parcel.
     */
    @SerializedName("source_type")
    int sourceType = 0;

    /**
     * This getter and the accessors below read and write their fields directly, with no
     * SwordSwitches check.
     */
    public int getSourceType() {
        return sourceType;
    }

    public ExtraInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Whether the song was queued by "play next", whether a user action queued it, and the
     * song's source info; kept in memory and in the JSON form only, like sourceType.
     */
    @SerializedName("add_next")
    boolean addNext = false;
    @SerializedName("user_action")
    boolean userAction = false;
    @SerializedName("source_info")
    String sourceInfo = null;

    public boolean isAddNext() {
        return addNext;
    }

    /**
     * Like the other setters, this returns this, so calls can be chained.
     */
    public ExtraInfo setAddNext(boolean addNext) {
        this.addNext = addNext;
        return this;
    }

    public boolean isUserAction() {
        return userAction;
    }

    public ExtraInfo setUserAction(boolean userAction) {
        this.userAction = userAction;
        return this;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public ExtraInfo setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
        return this;
    }

    /**
     * Any value is stored, including null, which copyFrom then treats as unset when this object is
     * the source.
     */
    public ExtraInfo setFromPath(String fromPath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[19] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fromPath, this, 33754);
            if (result.isSupported) {
                return (ExtraInfo) result.result;
            }
        }
        this.fromPath = fromPath;
        return this;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[22] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33780);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * The sequence of writes is a contract with the Parcel constructor, which must read the same
     * types in the same positions; one field out of step shifts every later read. On the proxied
     * path nothing is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 33822).isSupported) {
            return;
        }
        dest.writeInt(this.from);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.key);
        dest.writeString(this.tjReport);
        dest.writeString(this.fromPath);
        // writeValue keeps a null Integer, and writeString keeps a null string, so readers get
        // null back.
        dest.writeValue(this.decryptMethod);
        dest.writeValue(this.encryptMethod);
        dest.writeString(this.alternativeSource);
        dest.writeString(this.weiYunFileId);
        // Booleans are written as 1 or 0, and the reader maps any value above 0 to true.
        dest.writeInt(this.isInsertedSong ? 1 : 0);
        dest.writeInt(this.conflictStrategy);
        dest.writeString(this.mContentID);
        // writeParcelable also accepts null, which the matching readParcelable returns as null.
        dest.writeParcelable(this.folderInfo, flags);
        dest.writeInt(this.mScene);
        dest.writeParcelable(this.playSourceInfo, flags);
        dest.writeString(this.abt);
        dest.writeInt(this.otherVersionType);
        dest.writeString(this.trace);
        dest.writeString(this.searchId);
        dest.writeString(this.searchRegion);
        dest.writeString(this.ext);

        dest.writeLong(this.originSongId);
        dest.writeInt(this.originType);
        dest.writeInt(this.replaceType);
        dest.writeInt(this.pushTipsId);
        dest.writeInt(this.isRadarSongType ? 1 : 0);
        // Each list is written as a length followed by its elements.
        dest.writeStringList(this.quickMediaMid);
        dest.writeList(this.quickStart);
        dest.writeList(this.quickEnd);
        dest.writeInt(sideFlag ? 1 : 0);
        dest.writeString(this.folderSoundEffectId);
        dest.writeString(this.folderSoundEffectType);
        dest.writeString(this.folderSoundEffectName);
        dest.writeString(this.launchADTAG);
        // The stack is written last, matching the final read in the Parcel constructor.
        dest.writeParcelable(this.tmpExtArgs, flags);
    }

    /**
     * This constructor does not call this(), so timestamp comes from the parcel and is not reset
     * to now. Field initializers still run: the lists exist before readStringList fills them, and
     * the fresh stack is replaced at the end. sourceType, addNext, userAction and sourceInfo keep
     * their initial values.
     */
    public ExtraInfo(Parcel in) {
        this.from = in.readInt();
        this.timestamp = in.readLong();
        this.key = in.readLong();
        this.tjReport = in.readString();
        this.fromPath = in.readString();
        // readValue returns null when null was written, which keeps the nullable Integer.
        this.decryptMethod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.encryptMethod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.alternativeSource = in.readString();
        this.weiYunFileId = in.readString();
        // Any positive int becomes true, mirroring the 1 or 0 written by writeToParcel.
        this.isInsertedSong = (in.readInt() > 0);
        this.conflictStrategy = in.readInt();
        this.mContentID = in.readString();
        this.folderInfo = ((FolderInfo) in.readParcelable(FolderInfo.class.getClassLoader()));

        this.mScene = in.readInt();
        this.playSourceInfo = ((PlaySourceInfo) in.readParcelable(
                PlaySourceInfo.class.getClassLoader()));
        this.abt = in.readString();
        this.otherVersionType = in.readInt();
        this.trace = in.readString();
        this.searchId = in.readString();
        this.searchRegion = in.readString();
        this.ext = in.readString();

        this.originSongId = in.readLong();
        this.originType = in.readInt();
        this.replaceType = in.readInt();
        this.pushTipsId = in.readInt();
        this.isRadarSongType = (in.readInt() > 0);
        // readStringList fills the existing list in place instead of returning a new one.
        in.readStringList(this.quickMediaMid);
        // Clearing first ensures the list holds only the parcel's elements, even though it starts
        // empty here.
        this.quickStart.clear();
        this.quickStart.addAll(in.readArrayList(Integer.class.getClassLoader()));
        this.quickEnd.clear();
        this.quickEnd.addAll(in.readArrayList(Integer.class.getClassLoader()));

        sideFlag = in.readInt() > 0;

        this.folderSoundEffectId = in.readString();
        this.folderSoundEffectType = in.readString();
        this.folderSoundEffectName = in.readString();
        this.launchADTAG = in.readString();
        // This replaces the empty stack created by the field initializer with the one from the
        // parcel.
        this.tmpExtArgs = ((ExtArgsStack) in.readParcelable(ExtArgsStack.class.getClassLoader()));
    }

    /**
     * Android locates this creator through the static field named CREATOR. createFromParcel
     * delegates to the Parcel constructor unless the proxy supplies the object.
     */
    public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[33] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 33871);
                if (result.isSupported) {
                    return (ExtraInfo) result.result;
                }
            }
            return new ExtraInfo(source);
        }

        // The returned array has the requested length with every slot null.
        @Override
        public ExtraInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[33] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 33872);
                if (result.isSupported) {
                    return (ExtraInfo[]) result.result;
                }
            }
            return new ExtraInfo[size];
        }
    };

    /**
     * Unlike copyFrom, this copies every field unconditionally, including zeros, nulls,
     * conflictStrategy and the fields declared after toString. It has no SwordSwitches check.
     * timestamp is taken from other rather than set to now.
     */
    public ExtraInfo(ExtraInfo other) {
        this.from = other.from;
        this.timestamp = other.timestamp;
        this.key = other.key;
        this.fromPath = other.fromPath;
        this.tjReport = other.tjReport;
        this.decryptMethod = other.decryptMethod;
        this.encryptMethod = other.encryptMethod;
        this.alternativeSource = other.alternativeSource;
        this.weiYunFileId = other.weiYunFileId;
        this.isInsertedSong = other.isInsertedSong;
        this.conflictStrategy = other.conflictStrategy;
        this.mContentID = other.mContentID;
        this.folderInfo = other.folderInfo;
        this.mScene = other.mScene;
        this.playSourceInfo = other.playSourceInfo;
        this.abt = other.abt;
        this.otherVersionType = other.otherVersionType;
        this.trace = other.trace;
        this.searchId = other.searchId;
        this.searchRegion = other.searchRegion;
        this.ext = other.ext;

        this.originSongId = other.originSongId;
        this.originType = other.originType;
        this.replaceType = other.replaceType;
        this.pushTipsId = other.pushTipsId;
        this.isRadarSongType = other.isRadarSongType;

        // The lists belong to the new object and are filled from other's, so changes to one
        // object's lists do not affect the other's.
        this.quickMediaMid.clear();
        this.quickMediaMid.addAll(other.quickMediaMid);
        this.quickStart.clear();
        this.quickStart.addAll(other.quickStart);
        this.quickEnd.clear();
        this.quickEnd.addAll(other.quickEnd);
        this.sideFlag = other.sideFlag;

        this.folderSoundEffectId = other.folderSoundEffectId;
        this.folderSoundEffectType = other.folderSoundEffectType;
        this.folderSoundEffectName = other.folderSoundEffectName;
        this.launchADTAG = other.launchADTAG;
        this.sourceType = other.sourceType;
        this.addNext = other.addNext;
        this.userAction = other.userAction;
        this.sourceInfo = other.sourceInfo;
        // The stack is shared with other, not duplicated, so pushes through either object modify
        // the same ExtArgsStack.
        this.tmpExtArgs = other.tmpExtArgs;
    }
}
