/*
 * Holds one folder record (names, covers, song counts, singers, owner keys, timestamps and flags),
 * writes it to an Android Parcel and reads it back in one fixed field order, and supports
 * Serializable and Cloneable copies. It can also take values from another FolderInfo through
 * updateFrom or copyFrom, or from a FolderDesInfo through the two updateFromDesInfo methods.
 * Predicates such as isCollection, isVisible and isRecentFolder classify the folder from its
 * folder type, who, id and diss id, and the ownership checks ask the user checker reached through
 * FolderInfoConnectManager. Most members in the first part begin by testing one bit of
 * SwordSwitches.switches1 and, when SwordProxy reports the call as supported, return the proxy's
 * result instead of running their own body. Some getters, getId and getValidNum among them, write
 * back to fields, so reading can change state.
 */
package com.tencent.qqmusic.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.business.folderinfo.IFolderInfo;
import com.tencent.qqmusic.business.online.response.gson.FolderDetailSongTag;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Every member first asks SwordSwitches whether a hot-patched implementation replaces it.
public class FolderInfo implements Serializable, Cloneable, Parcelable, IFolderInfo {
    /**
     * Rebuilds parcelled folders for the platform: createFromParcel pairs a default instance with
     * readFromParcel, and newArray sizes the arrays the platform asks for when unparcelling typed
     * arrays.
     */
    public static final Parcelable.Creator<FolderInfo> CREATOR = new Parcelable.Creator<FolderInfo>() {
        // The proxied result is cast to FolderInfo, so a patched implementation has to return one
        // or the cast throws ClassCastException.
        @Override
        public FolderInfo createFromParcel(Parcel parcel) {
            byte[] switches1 = SwordSwitches.switches1;
            // A null switch array means no patch data is loaded, so the proxy is never asked and
            // the body runs; otherwise one masked bit of one byte decides whether SwordProxy gets
            // the call.
            if (switches1 != null && (switches1[240] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 1928);
                if (result.isSupported) {
                    return (FolderInfo) result.result;
                }
            }
            // A fresh instance supplies every field initializer, such as dissId -1 and sortOrder
            // 99, and readFromParcel then overwrites only the fields in the parcelled sequence;
            // fields outside it keep these defaults.
            FolderInfo info = new FolderInfo();
            info.readFromParcel(parcel);
            return info;
        }

        // The platform calls this with the length of an incoming typed array.
        @Override
        public FolderInfo[] newArray(int size) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[241] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 1929);
                if (result.isSupported) {
                    return (FolderInfo[]) result.result;
                }
            }
            // Returns an array holding only nulls; a negative size throws
            // NegativeArraySizeException.
            return new FolderInfo[size];
        }
    };
    /**
     * Zero means unset: getSourceId reports 1006 instead, so updateFrom copies 1006 into a target
     * whose source still held 0.
     */
    private int sourceId;
    private String extraDesc;
    private String brief;
    private String slogan;
    private String tagImage;
    private String authorId;
    /**
     * Not part of the parcel and not copied by updateFrom; only setTitle, clone and copyFrom carry
     * it.
     */
    private String title;
    private boolean marked;
    /**
     * Source of updateDynamicCover, which reads the dynamic cover entries and the cover type out
     * of it; not part of the parcel.
     */
    private HashMap<String, String> extraMap;
    private String dynamicCover;
    /**
     * Key of both equals and hashCode: a null key makes equals false for every pair, and changing
     * it while the folder sits in a hash-based collection leaves it under its old bucket.
     */
    private String ownerKey;
    private String dynamicCoverScore;
    private String dynamicCoverPlayType;
    /**
     * Zero means unset; getId may fill it from the negated diss id and then keeps that value.
     */
    private long id;
    private String coverType;
    private String name;
    private long modifyTime;
    /**
     * Zero means unset, and setOrder only writes while it is still zero, so the first non-zero
     * order sticks.
     */
    private int order;
    /**
     * Upper bound for validNum: getValidNum lowers validNum to this value whenever it reads a
     * larger one.
     */
    private int songCount;
    private int songNum;
    private long totalCount;
    private int validNum;
    private String createDate;
    private int position;
    private int ownerFlag;
    private String tags;
    private String extInfo;
    private String thumb;
    private String extraUrl;
    private String creatorName;
    private List<Singer> singerList;
    private String encryptUin;
    /**
     * Compared with ownerKey in isOwnedByMe and handed to the user checker in isVisible; an empty
     * value makes isVisible false unless isCurrentUser holds.
     */
    private String creatorUin = "";
    private long musicSize = 0L;
    private int version = 0;
    private int status = 0;
    /**
     * Starts at 101 and is parcelled and copied like any other int.
     */
    private int versionCode = 101;
    /**
     * Stays -1 until set, a value no type predicate accepts; it also feeds equals, hashCode,
     * getType, isOfKind and the getId fallback.
     */
    private int folderType = -1;
    /**
     * Read by isPrimary (1), isDesignated and isRecentFolder (2) and isValidSong (3); the default
     * 0 matches none of them.
     */
    private int who = 0;
    private long uniqueTs = 0L;
    /**
     * Parcelled as a single byte, unlike the other booleans, which travel as ints.
     */
    private boolean pinned = false;
    /**
     * Only moves forward: setLastUpdateTime ignores any value below the stored one.
     */
    private long lastUpdateTime = 0L;
    /**
     * These four public fields skip the proxied accessors: updateFrom assigns them directly and
     * the parcel carries them in a fixed spot.
     */
    public long dissVersion = -1L;
    public int flag = -1;
    public String logo = "";
    public int state = 0;
    private String location = "";
    private String subTitle = "";
    private int count = 0;
    private String briefIntro = "";
    /**
     * Stays -1 until set; equals treats two -1 values as matching only when their ids match too,
     * and getId negates it when deriving a missing id.
     */
    private long dissId = -1L;
    private String coverUrl = "";
    private boolean hasRecord = false;
    /**
     * When true, getId derives a missing id from the diss id, just as folder type 2 does.
     */
    private boolean sticky = false;
    private String titleAlt = "";
    private String displayName = "";
    private boolean enabled = true;
    private int rank = 0;
    private String ownerId = "";
    private long favoriteTime = 0L;
    private String playTime = "";
    /**
     * Starts at 1, not 0, and is parcelled and copied by updateFrom.
     */
    private long timestamp = 1L;
    private boolean instant = false;
    private int countValue = 0;
    private String label = "";
    private String albumName = "";
    private String folderTag = "";
    private boolean selected = false;
    private String coverPic = null;
    private int songsFlag = 0;
    private boolean checked = false;
    private String userName = null;
    /**
     * Written as 1 or 0 by setHasNew; hasNew is true only for 1.
     */
    private int newFlag = 0;
    /**
     * Default 99 until set; parcelled and copied by updateFrom.
     */
    private int sortOrder = 99;
    /**
     * Default -1 until set through setSubType or setSubTypeValue.
     */
    private int subType = -1;
    private String sign = "";
    /**
     * Holds 0 until setSpecialType accepts 202 or 203, the two values isSpecial202 and
     * isSpecial203 test.
     */
    private long specialType = 0L;
    private long createTs = 0L;
    /**
     * Only grows: setLatestTs drops any value that is not strictly larger than the stored one.
     */
    private long latestTs = 0L;
    private String dirName = "";
    private int sortType = 0;
    private long listenCount = 0L;
    private boolean open = true;
    private String sourceUrl = "";
    private String subName = "";
    private boolean top = false;
    private int displayType = 0;
    private String ownerName = "";
    private String description = "";
    private String intro = "";
    private String shareLink = "";
    /**
     * Shared by reference: updateFrom and updateFromDesInfo store the list they are given, so two
     * folders may hold one list.
     */
    private List<FolderDetailSongTag> detailTags = null;
    /**
     * volatile, so a value written on one thread is seen by reads on other threads without further
     * locking.
     */
    private volatile boolean loaded = false;
    private String iconUrl = null;
    private String urlType = null;

    /**
     * Static test of a diss id against two half-open ranges, 200000 up to 300000 and 1000000 up to
     * 5000000. For example 250000 and 1000000 match, while 199999, 300000 and 5000000 do not.
     * Having no receiver, it passes null to the proxy where instance members pass this.
     */
    public static boolean isSpecialDissId(long dissId) {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[268] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dissId, null, 2147);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The ternary yields false when the id lies outside both ranges and otherwise yields
        // matched, which is still true here; the other predicates in this class use the same
        // pattern with their own conditions.
        return (dissId < 200000L || dissId >= 300000L) && (dissId < 1000000L || dissId >= 5000000L) ? false : matched;
    }

    /**
     * Kept apart from songCount: getValidNum clamps against songCount, never against this value.
     */
    public int getSongNum() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2006);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songNum;
    }

    /**
     * Must read exactly the sequence writeToParcel writes, type for type; adding, dropping or
     * reordering one field on either side shifts every later read and corrupts the rest of the
     * record. Fields outside the sequence, such as title, extraMap and the members declared after
     * describeContents, are not touched.
     */
    public void readFromParcel(Parcel parcel) {
        byte[] switches1 = SwordSwitches.switches1;
        boolean value = true;
        // Here the proxy decides alone: a supported result skips every read and leaves the
        // instance as it was.
        if (switches1 != null && (switches1[261] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(parcel, this, 2095).isSupported) {
            return;
        }
        ownerKey = parcel.readString();
        id = parcel.readLong();
        name = parcel.readString();
        modifyTime = parcel.readLong();
        musicSize = parcel.readLong();
        order = parcel.readInt();
        subType = parcel.readInt();
        songCount = parcel.readInt();
        version = parcel.readInt();
        songNum = parcel.readInt();
        status = parcel.readInt();
        totalCount = parcel.readLong();
        validNum = parcel.readInt();
        versionCode = parcel.readInt();
        position = parcel.readInt();
        folderType = parcel.readInt();
        dissId = parcel.readLong();
        creatorUin = parcel.readString();
        coverUrl = parcel.readString();
        displayName = parcel.readString();
        // Booleans travel as ints written 1 or 0; only 1 reads back as true, so any other int
        // becomes false.
        enabled = parcel.readInt() == 1;
        ownerId = parcel.readString();
        favoriteTime = parcel.readLong();
        timestamp = parcel.readLong();
        instant = parcel.readInt() == 1;
        label = parcel.readString();
        albumName = parcel.readString();
        folderTag = parcel.readString();
        userName = parcel.readString();
        countValue = parcel.readInt();
        hasRecord = parcel.readInt() == 1;
        sticky = parcel.readInt() == 1;
        titleAlt = parcel.readString();
        sortOrder = parcel.readInt();
        ownerFlag = parcel.readInt();
        tags = parcel.readString();
        extInfo = parcel.readString();
        // Always replaced by a new list, so after reading, singerList is a non-null list even when
        // the writer sent a null array for a null or empty list.
        singerList = new ArrayList<>();
        // The class loader lets the parcel find Singer's creator when it rebuilds each element;
        // the elements are then cast back to Singer one by one.
        Parcelable[] parcelables = parcel.readParcelableArray(Singer.class.getClassLoader());
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable parcelable : parcelables) {
                singerList.add((Singer) parcelable);
            }
        }
        creatorName = parcel.readString();
        songsFlag = parcel.readInt();
        who = parcel.readInt();
        specialType = parcel.readLong();
        // The one boolean sent as a byte; reading it as an int would misalign every field after
        // it.
        pinned = parcel.readByte() != 0;
        uniqueTs = parcel.readLong();
        lastUpdateTime = parcel.readLong();
        createTs = parcel.readLong();
        latestTs = parcel.readLong();
        brief = parcel.readString();
        slogan = parcel.readString();
        marked = parcel.readInt() == 1;
        // Goes through setTagImage, so a null or empty string leaves tagImage unchanged, which on
        // a fresh instance from the creator means null.
        setTagImage(parcel.readString());
        dissVersion = parcel.readLong();
        flag = parcel.readInt();
        logo = parcel.readString();
        state = parcel.readInt();
        this.location = parcel.readString();
        subTitle = parcel.readString();
        extraDesc = parcel.readString();
        rank = parcel.readInt();
        sortType = parcel.readInt();
        dirName = parcel.readString();
        listenCount = parcel.readLong();
        open = parcel.readInt() == 1;
        sourceUrl = parcel.readString();
        subName = parcel.readString();
        // Same result as the == 1 reads above: value is true, so top becomes true only for 1.
        top = parcel.readInt() != 1 ? false : value;
        displayType = parcel.readInt();
        ownerName = parcel.readString();
        description = parcel.readString();
        intro = parcel.readString();
        shareLink = parcel.readString();
    }

    /**
     * A null argument is ignored and the previous url stays; an empty string is stored. setPicUrl,
     * setFolderPicUrl and setAlbum(String) all route here, so they share the rule.
     */
    public void setCoverUrl(String coverUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(coverUrl, this, 2030).isSupported) {
            return;
        }
        if (coverUrl != null) {
            this.coverUrl = coverUrl;
        }
    }

    /**
     * Stays -1 until set.
     */
    public int getSubType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1955);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return subType;
    }

    /**
     * Values other than 203 and 202 are dropped silently, so setSpecialType(0) cannot clear an
     * accepted value; updateFrom therefore keeps this folder's value when the source holds 0.
     */
    public void setSpecialType(long specialType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(specialType, this, 1962).isSupported) {
            return;
        }
        if (specialType == 203L || specialType == 202L) {
            this.specialType = specialType;
        }
    }

    /**
     * May store a value above songCount; the next getValidNum call lowers it.
     */
    public void setValidNum(int validNum) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(validNum, this, 1947).isSupported) {
            return;
        }
        this.validNum = validNum;
    }

    /**
     * An unset 0 is reported as 1006; every other value, negatives included, is returned
     * unchanged.
     */
    public int getSourceId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[265] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2122);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int id = sourceId;
        return id == 0 ? 1006 : id;
    }

    public void setDescription(String description) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(description, this, 1994).isSupported) {
            return;
        }
        this.description = description;
    }

    public void setSelected(boolean selected) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(selected, this, 2066).isSupported) {
            return;
        }
        this.selected = selected;
    }

    public String getExtraDesc() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[268] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2152);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraDesc;
    }

    public void setShareLink(String shareLink) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(shareLink, this, 1998).isSupported) {
            return;
        }
        this.shareLink = shareLink;
    }

    /**
     * Independent of songCount, so it has no effect on the clamp in getValidNum.
     */
    public void setSongNum(int songNum) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(songNum, this, 2007).isSupported) {
            return;
        }
        this.songNum = songNum;
    }

    public String getTitle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2041);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public void setIntro(String intro) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(intro, this, 1996).isSupported) {
            return;
        }
        this.intro = intro;
    }

    /**
     * Only the first non-zero order sticks: on a fresh instance setOrder(0) changes nothing,
     * setOrder(4) stores 4, and a later setOrder(9) is ignored. copyFrom is the one path here that
     * replaces a non-zero order.
     */
    public void setOrder(int order) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(order, this, 1956).isSupported) {
            return;
        }
        if (this.order == 0) {
            this.order = order;
        }
    }

    public String getCreateDate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2092);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return createDate;
    }

    /**
     * hasStatus reports true only when 1 is stored.
     */
    public void setStatus(int status) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(status, this, 1972).isSupported) {
            return;
        }
        this.status = status;
    }

    public void setSubType(int subType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(subType, this, 1963).isSupported) {
            return;
        }
        this.subType = subType;
    }

    @Nullable
    public String getExtInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2091);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extInfo;
    }

    public void setLabel(String label) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(label, this, 2054).isSupported) {
            return;
        }
        this.label = label;
    }

    /**
     * Storing 0 brings back the 1006 fallback in getSourceId.
     */
    public void setSourceId(int sourceId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[265] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(sourceId, this, 2123).isSupported) {
            return;
        }
        this.sourceId = sourceId;
    }

    /**
     * Surrounding whitespace is trimmed and null becomes "", so callers get a non-null string
     * unless the proxy answers null.
     */
    public String getFolderTag() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2062);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String folderTag = this.folderTag;
        if (folderTag != null) {
            return folderTag.trim();
        }
        return "";
    }

    /**
     * A non-empty name that the folder name resolver returns for this diss id wins over the stored
     * displayName; the chosen value is trimmed and null becomes "". Because the field is bypassed
     * whenever the resolver answers, updateFrom copies the resolved name into the target rather
     * than the source's stored one.
     */
    public String getDisplayName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2031);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String name = FolderInfoConnectManager.get().getFolderNameResolver().resolveName(dissId);
        if (TextUtils.isEmpty(name)) {
            name = displayName;
        }
        if (name != null) {
            return name.trim();
        }
        return "";
    }

    public void setIconUrl(String iconUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(iconUrl, this, 2072).isSupported) {
            return;
        }
        this.iconUrl = iconUrl;
    }

    public void setExtraDesc(String extraDesc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] & 1) > 0 && SwordProxy.proxyOneArg(extraDesc, this, 2153).isSupported) {
            return;
        }
        this.extraDesc = extraDesc;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it show up in later
     * updateDynamicCover calls.
     */
    public HashMap<String, String> getExtraMap() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2155);
            if (result.isSupported) {
                return (HashMap) result.result;
            }
        }
        return extraMap;
    }

    public String getBriefIntro() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1936);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return briefIntro;
    }

    /**
     * Stored as given; getFolderTag trims on read, so surrounding spaces are kept in the field but
     * not in the getter's result.
     */
    public void setFolderTag(String folderTag) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(folderTag, this, 2064).isSupported) {
            return;
        }
        this.folderTag = folderTag;
    }

    public void setTitle(String title) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[254] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(title, this, 2040).isSupported) {
            return;
        }
        this.title = title;
    }

    public String getUrlType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2073);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return urlType;
    }

    public String getTagImage() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[267] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2137);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tagImage;
    }

    /**
     * Stores the caller's map by reference; the dynamic cover fields change only when
     * updateDynamicCover runs afterwards.
     */
    public void setExtraMap(HashMap<String, String> extraMap) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(extraMap, this, 2154).isSupported) {
            return;
        }
        this.extraMap = extraMap;
    }

    public void setCreateDate(String createDate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(createDate, this, 2093).isSupported) {
            return;
        }
        this.createDate = createDate;
    }

    public String getCoverPic() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2067);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return coverPic;
    }

    public long getTotalCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1948);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return totalCount;
    }

    public void setUrlType(String urlType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(urlType, this, 2074).isSupported) {
            return;
        }
        this.urlType = urlType;
    }

    /**
     * Stores 1 for true and 0 for false, the only two values this setter produces; hasNew tests
     * for 1.
     */
    public void setHasNew(boolean hasNew) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] & 1) > 0 && SwordProxy.proxyOneArg(hasNew, this, 2081).isSupported) {
            return;
        }
        if (hasNew) {
            newFlag = 1;
        } else {
            newFlag = 0;
        }
    }

    public long getTimestamp() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2048);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    public int getSongsFlag() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2069);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songsFlag;
    }

    public void setCoverPic(String coverPic) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(coverPic, this, 2068).isSupported) {
            return;
        }
        this.coverPic = coverPic;
    }

    public void setExtInfo(String extInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(extInfo, this, 2090).isSupported) {
            return;
        }
        this.extInfo = extInfo;
    }

    public long getListenCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2166);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return listenCount;
    }

    public String getOwnerId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2042);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ownerId;
    }

    public void setTimestamp(long timestamp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] & 1) > 0 && SwordProxy.proxyOneArg(timestamp, this, 2049).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    /**
     * Shown by getDisplayName only when the resolver has no non-empty name for the current diss
     * id.
     */
    public void setDisplayName(String displayName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(displayName, this, 2032).isSupported) {
            return;
        }
        this.displayName = displayName;
    }

    /**
     * A null field is reported as "", so callers cannot tell an unset tag string from one set to
     * "".
     */
    public String getTags() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2089);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String tags = this.tags;
        return tags == null ? "" : tags;
    }

    public int getOwnerFlag() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2087);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ownerFlag;
    }

    public void setListenCount(long listenCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(listenCount, this, 2167).isSupported) {
            return;
        }
        this.listenCount = listenCount;
    }

    public void setBriefIntro(String briefIntro) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] & 1) > 0 && SwordProxy.proxyOneArg(briefIntro, this, 1937).isSupported) {
            return;
        }
        this.briefIntro = briefIntro;
    }

    public String getTitleAlt() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2058);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return titleAlt;
    }

    public int getSortOrder() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2085);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sortOrder;
    }

    /**
     * The string "0" is stored as "", so setTags("0") and setTags("") read back the same; null is
     * stored and getTags turns it into "".
     */
    public void setTags(String tags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(tags, this, 2088).isSupported) {
            return;
        }
        this.tags = "0".equals(tags) ? "" : tags;
    }

    /**
     * Null and empty values are ignored, so the image can be replaced but not cleared through this
     * setter; readFromParcel and updateFrom both go through it.
     */
    public void setTagImage(String tagImage) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[267] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(tagImage, this, 2138).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(tagImage)) {
            this.tagImage = tagImage;
        }
    }

    public String getAuthorId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[264] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2118);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return authorId;
    }

    public long getFavoriteTime() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2044);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return favoriteTime;
    }

    public void setTitleAlt(String titleAlt) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(titleAlt, this, 2059).isSupported) {
            return;
        }
        this.titleAlt = titleAlt;
    }

    public void setTotalCount(long totalCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(totalCount, this, 1949).isSupported) {
            return;
        }
        this.totalCount = totalCount;
    }

    public int getSongCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2004);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songCount;
    }

    /**
     * Returns the stored list itself; it is null on a new instance until setSingerList or
     * setSingers(ArrayList) runs, and non-null after readFromParcel.
     */
    public List<Singer> getSingerList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[262] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2102);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return singerList;
    }

    public void setAuthorId(String authorId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[264] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(authorId, this, 2119).isSupported) {
            return;
        }
        this.authorId = authorId;
    }

    public void setSongsFlag(int songsFlag) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(songsFlag, this, 2070).isSupported) {
            return;
        }
        this.songsFlag = songsFlag;
    }

    public String getCoverType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2163);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return coverType;
    }

    public String getPlayTime() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2046);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return playTime;
    }

    /**
     * Lowering it below the current validNum makes the next getValidNum lower validNum for good.
     */
    public void setSongCount(int songCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songCount, this, 2005).isSupported) {
            return;
        }
        this.songCount = songCount;
    }

    public void setOwnerId(String ownerId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(ownerId, this, 2043).isSupported) {
            return;
        }
        this.ownerId = ownerId;
    }

    public long getMusicSize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1952);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return musicSize;
    }

    public boolean isInstant() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2050);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return instant;
    }

    public void setCoverType(String coverType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(coverType, this, 2162).isSupported) {
            return;
        }
        this.coverType = coverType;
    }

    public void setOwnerFlag(int ownerFlag) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(ownerFlag, this, 2086).isSupported) {
            return;
        }
        this.ownerFlag = ownerFlag;
    }

    public String getSign() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1969);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sign;
    }

    public int getCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1934);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return count;
    }

    public void setMusicSize(long musicSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] & 1) > 0 && SwordProxy.proxyOneArg(musicSize, this, 1953).isSupported) {
            return;
        }
        this.musicSize = musicSize;
    }

    public void setSortOrder(int sortOrder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(sortOrder, this, 2084).isSupported) {
            return;
        }
        this.sortOrder = sortOrder;
    }

    public String getSubTitle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[268] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2150);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subTitle;
    }

    public long getUniqueTs() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1932);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return uniqueTs;
    }

    public void setSign(String sign) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(sign, this, 1968).isSupported) {
            return;
        }
        this.sign = sign;
    }

    /**
     * isDeletable can only be true while this is false.
     */
    public void setEnabled(boolean enabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[254] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 2035).isSupported) {
            return;
        }
        this.enabled = enabled;
    }

    /**
     * Every type predicate calls this getter rather than reading the field, so a patched
     * getFolderType changes all of them at once.
     */
    public int getFolderType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[251] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2009);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return folderType;
    }

    public long getModifyTime() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2002);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return modifyTime;
    }

    public void setSubTitle(String subTitle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[268] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(subTitle, this, 2151).isSupported) {
            return;
        }
        this.subTitle = subTitle;
    }

    public void setFavoriteTime(long favoriteTime) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(favoriteTime, this, 2045).isSupported) {
            return;
        }
        this.favoriteTime = favoriteTime;
    }

    /**
     * The who-based predicates all read through this getter, so a patched result reaches
     * isPrimary, isDesignated, isRecentFolder and isValidSong.
     */
    public int getWho() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1930);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return who;
    }

    public int getVersion() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1970);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return version;
    }

    /**
     * Changes the outcome of every type predicate and of equals and hashCode, so changing it while
     * the folder is stored in a HashSet or as a HashMap key strands it in the old bucket.
     */
    public void setFolderType(int folderType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[251] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(folderType, this, 2010).isSupported) {
            return;
        }
        this.folderType = folderType;
    }

    public void setSingerList(List<Singer> singerList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[262] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(singerList, this, 2101).isSupported) {
            return;
        }
        this.singerList = singerList;
    }

    /**
     * Feeds getId's fallback, equals, isDesignatedType, isRecentFolder, isValidSong,
     * getDisplayName and toString.
     */
    public long getDissId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[252] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2024);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return dissId;
    }

    public String getUserName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2077);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return userName;
    }

    public void setWho(int who) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(who, this, 1931).isSupported) {
            return;
        }
        this.who = who;
    }

    public void setPlayTime(String playTime) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[255] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playTime, this, 2047).isSupported) {
            return;
        }
        this.playTime = playTime;
    }

    public String getSourceUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1987);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sourceUrl;
    }

    public int getVersionCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1950);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return versionCode;
    }

    /**
     * Does not touch an id that getId already derived from the previous diss id; that id stays
     * until setId replaces it.
     */
    public void setDissId(long dissId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] & 1) > 0 && SwordProxy.proxyOneArg(dissId, this, 2025).isSupported) {
            return;
        }
        this.dissId = dissId;
    }

    public void setCountValue(int countValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(countValue, this, 2053).isSupported) {
            return;
        }
        this.countValue = countValue;
    }

    public String getOwnerName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1992);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ownerName;
    }

    public String getOwnerKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1973);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ownerKey;
    }

    public void setSourceUrl(String sourceUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(sourceUrl, this, 1988).isSupported) {
            return;
        }
        this.sourceUrl = sourceUrl;
    }

    public void setInstant(boolean instant) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(instant, this, 2051).isSupported) {
            return;
        }
        this.instant = instant;
    }

    public String getSubName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1985);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subName;
    }

    public String getCreatorUin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2027);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return creatorUin;
    }

    public void setOwnerName(String ownerName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] & 1) > 0 && SwordProxy.proxyOneArg(ownerName, this, 1993).isSupported) {
            return;
        }
        this.ownerName = ownerName;
    }

    /**
     * Keeps the caller's list instead of copying it.
     */
    public void setDetailTags(List<FolderDetailSongTag> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 2164).isSupported) {
            return;
        }
        detailTags = list;
    }

    public String getDynamicCover() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2157);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dynamicCover;
    }

    /**
     * True for folder types 6, 3, 20, 30, 4 and 1000; the unset -1 gives false. The ternary
     * follows the pattern described at isSpecialDissId.
     */
    public boolean isSpecialFolder() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[242] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1942);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 6 && getFolderType() != 3 && getFolderType() != 20 && getFolderType() != 30 && getFolderType() != 4 && getFolderType() != 1000 ? false : matched;
    }

    public void setSubName(String subName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(subName, this, 1986).isSupported) {
            return;
        }
        this.subName = subName;
    }

    public void setCount(int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 1935).isSupported) {
            return;
        }
        this.count = count;
    }

    public String getDynamicCoverPlayType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2161);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dynamicCoverPlayType;
    }

    /**
     * True only when who is 2; isRecentFolder asks for the same who value.
     */
    public boolean isDesignated() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[265] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2126);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getWho() != 2 ? false : matched;
    }

    public void setDynamicCover(String dynamicCover) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(dynamicCover, this, 2156).isSupported) {
            return;
        }
        this.dynamicCover = dynamicCover;
    }

    public void setUniqueTs(long uniqueTs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(uniqueTs, this, 1933).isSupported) {
            return;
        }
        this.uniqueTs = uniqueTs;
    }

    /**
     * Shallow copy through Object.clone: lists, maps and strings are shared with the original, so
     * changing the clone's singerList or extraMap contents changes the original's too.
     * Object.clone throws CloneNotSupportedException only for classes without Cloneable, so null
     * comes back only if that exception occurs.
     */
    @Override
    public Object clone() {
        byte[] switches1 = SwordSwitches.switches1;
        FolderInfo info = null;
        if (switches1 != null && (switches1[253] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2026);
            if (result.isSupported) {
                return result.result;
            }
        }
        try {
            info = (FolderInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Copies the source's values through this object's setters, so each setter's rule still
     * applies: with order 3 here and 5 in the source, order stays 3; a source specialType of 0
     * leaves this one; a null cover url is skipped; lastUpdateTime only advances. Values come from
     * the source's getters, so they arrive normalized: sourceId 0 arrives as 1006, a validNum
     * above songCount arrives lowered, and the display name is the resolved one. Returns false
     * only for a null source.
     */
    public boolean updateFrom(FolderInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        boolean updated = true;
        if (switches1 != null && (switches1[242] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 1941);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (info != null) {
            // Reading the source's id may first make the source derive its own id from its diss
            // id, so the source can change during this call.
            setId(info.getId());
            setOwnerKey(info.getOwnerKey());
            setName(info.getName());
            setModifyTime(info.getModifyTime());
            setMusicSize(info.getMusicSize());
            setOrder(info.getOrder());
            setSongCount(info.getSongCount());
            setVersion(info.getVersion());
            setTotalCount(info.getTotalCount());
            setValidNum(info.getValidNum());
            setSongNum(info.getSongNum());
            setVersionCode(info.getVersionCode());
            setPosition(info.getPosition());
            setFolderType(info.getFolderType());
            setDissId(info.getDissId());
            setCreatorUin(info.getCreatorUin());
            setCoverUrl(info.getCoverUrl());
            setDisplayName(info.getDisplayName());
            setEnabled(info.isEnabled());
            setFavoriteTime(info.getFavoriteTime());
            setPlayTime(info.getPlayTime());
            setTimestamp(info.getTimestamp());
            setInstant(info.isInstant());
            setAlbumName(info.getAlbumName());
            // These three values are taken from the source's fields directly, so the source's
            // getters and their proxies are skipped for them.
            setStatus(info.status);
            setOwnerId(info.getOwnerId());
            setFavoriteTime(info.getFavoriteTime());
            setTimestamp(info.getTimestamp());
            setInstant(info.isInstant());
            setLabel(info.getLabel());
            setAlbumName(info.getAlbumName());
            setFolderTag(info.getFolderTag());
            setUserName(info.getUserName());
            setSortOrder(info.getSortOrder());
            setSubType(info.getSubType());
            setSign(info.getSign());
            setExtraUrl(info.getExtraUrl());
            setThumb(info.getThumb());
            setExtInfo(info.getExtInfo());
            setDirName(info.dirName);
            setSortType(info.sortType);
            setCreatorName(info.getCreatorName());
            setAuthorId(info.getAuthorId());
            setSourceId(info.getSourceId());
            setWho(info.getWho());
            setBriefIntro(info.getBriefIntro());
            setCount(info.getCount());
            setUniqueTs(info.getUniqueTs());
            setSpecialType(info.getSpecialType());
            setPinned(info.isPinned());
            setLastUpdateTime(info.getLastUpdateTime());
            setCreateTs(info.getCreateTs());
            setBrief(info.getBrief());
            setSlogan(info.getSlogan());
            setMarked(info.isMarked());
            setTagImage(info.getTagImage());
            setRank(info.getRank());
            // Fields without a setter call here are assigned directly; detailTags copies the
            // reference, so both folders then share one list.
            dissVersion = info.dissVersion;
            flag = info.flag;
            logo = info.logo;
            state = info.state;
            this.location = info.location;
            subTitle = info.subTitle;
            extraDesc = info.extraDesc;
            detailTags = info.detailTags;
            listenCount = info.listenCount;
            open = info.open;
            subName = info.subName;
            sourceUrl = info.sourceUrl;
            top = info.top;
            displayType = info.displayType;
            ownerName = info.ownerName;
            description = info.description;
            intro = info.intro;
            shareLink = info.shareLink;
        } else {
            updated = false;
        }
        return updated;
    }

    public String getDynamicCoverScore() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2159);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dynamicCoverScore;
    }

    /**
     * True only when status is 1; the default 0 gives false.
     */
    public boolean hasStatus() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[250] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2008);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return status != 1 ? false : matched;
    }

    public void setDynamicCoverPlayType(String dynamicCoverPlayType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(dynamicCoverPlayType, this, 2160).isSupported) {
            return;
        }
        this.dynamicCoverPlayType = dynamicCoverPlayType;
    }

    public void setMarked(boolean marked) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(marked, this, 2136).isSupported) {
            return;
        }
        this.marked = marked;
    }

    public long getSpecialType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1961);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return specialType;
    }

    public String getEncryptUin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[264] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2120);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return encryptUin;
    }

    /**
     * True at once when isCurrentUser holds. Otherwise the owner key must be non-empty, equal
     * creatorUin exactly, and be accepted by the user checker as the logged-in uin. Owner key "42"
     * with creator uin "42" passes only if the checker accepts "42"; with creator uin "" it fails
     * without asking the checker.
     */
    public boolean isOwnedByMe() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[252] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2020);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isCurrentUser()) {
            return true;
        }
        if (TextUtils.isEmpty(ownerKey)) {
            return false;
        }
        return !ownerKey.equals(creatorUin) || !FolderInfoConnectManager.get().getUserChecker().isLoginUin(ownerKey) ? false : matched;
    }

    public void setDynamicCoverScore(String dynamicCoverScore) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[269] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(dynamicCoverScore, this, 2158).isSupported) {
            return;
        }
        this.dynamicCoverScore = dynamicCoverScore;
    }

    public void setModifyTime(long modifyTime) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(modifyTime, this, 2003).isSupported) {
            return;
        }
        this.modifyTime = modifyTime;
    }

    /**
     * Two folders are equal only if they have the same non-null owner key and the same folder
     * type, plus one of three further matches. The first match is that both are visible and have
     * the same id. The second is the same diss id (for -1, also the same id), with no visibility
     * needed. The third is that both are visible, have the same total count and have the same
     * non-null name.
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 1940);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any exception ends in false: a non-FolderInfo argument throws ClassCastException at the
        // cast, and a null argument passes the cast but throws NullPointerException at its first
        // getter call, as long as this owner key is non-null.
        try {
            FolderInfo info = (FolderInfo) o;
            if (getOwnerKey() != null && getOwnerKey().equals(info.getOwnerKey()) && getFolderType() == info.getFolderType()) {
                // isVisible asks the user checker, so whether two folders are equal can change
                // when the login state changes.
                if (isVisible() && info.isVisible() && getId() == info.getId()) {
                    return true;
                }
                // This match ignores visibility; the default diss id of -1 matches only the same id.
                if (getDissId() == info.getDissId() && (getDissId() != -1L || getId() == info.getId())) {
                    return true;
                }
                // Example: two visible folders with the same owner key and type, total count 30
                // and name "Mix" are equal even when their ids and diss ids all differ.
                if (isVisible() && info.isVisible() && getTotalCount() == info.getTotalCount()) {
                    String name = this.name;
                    if (name != null && name.equals(info.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * Built only from the owner key and folder type, which every equal pair shares.
     */
    @Override
    public int hashCode() {
        // Worked example: owner key "123", whose String hash is 48690, and folder type 2 give 31 *
        // 48690 + 2 = 1509392. A null key contributes 0, leaving just the folder type.
        String key = getOwnerKey();
        return 31 * (key == null ? 0 : key.hashCode()) + getFolderType();
    }

    public String getDescription() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1995);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return description;
    }

    public String getBrief() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2132);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return brief;
    }

    /**
     * True for folder types 2, 3, 10 and 30, and for type 1 only with a positive diss id, so type
     * 1 with the default diss id -1 gives false.
     */
    public boolean isDesignatedType() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[262] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2100);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 2 && (getFolderType() != 1 || getDissId() <= 0L) && getFolderType() != 3 && getFolderType() != 10 && getFolderType() != 30 ? false : matched;
    }

    /**
     * Handed to the user checker together with creatorUin by isVisible.
     */
    public void setEncryptUin(String encryptUin) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[265] & 1) > 0 && SwordProxy.proxyOneArg(encryptUin, this, 2121).isSupported) {
            return;
        }
        this.encryptUin = encryptUin;
    }

    public void setVersion(int version) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(version, this, 1971).isSupported) {
            return;
        }
        this.version = version;
    }

    public String getShareLink() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1999);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareLink;
    }

    public String getSlogan() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2134);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return slogan;
    }

    /**
     * True for folder types 20 and 30; both also count for isSpecialFolder, and 30 also counts for
     * isSystemType and isDesignatedType.
     */
    public boolean isOfficialType() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[251] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2013);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 20 && getFolderType() != 30 ? false : matched;
    }

    public void setBrief(String brief) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(brief, this, 2131).isSupported) {
            return;
        }
        this.brief = brief;
    }

    /**
     * Stored in a volatile field, so other threads see the change on their next read.
     */
    public void setLoaded(boolean loaded) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[271] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(loaded, this, 2170).isSupported) {
            return;
        }
        this.loaded = loaded;
    }

    public int getOrder() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1954);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return order;
    }

    /**
     * Returns this same instance, not a copy, unless the proxy answers.
     */
    public FolderInfo getSelf() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[254] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2033);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        return this;
    }

    /**
     * True only after setSpecialType accepted 202 or copyFrom brought it over.
     */
    public boolean isSpecial202() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[267] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2142);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return 202L != specialType ? false : matched;
    }

    public void setSlogan(String slogan) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(slogan, this, 2133).isSupported) {
            return;
        }
        this.slogan = slogan;
    }

    public void setUserName(String userName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(userName, this, 2078).isSupported) {
            return;
        }
        this.userName = userName;
    }

    public long getLastUpdateTime() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1959);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return lastUpdateTime;
    }

    /**
     * True for folder types 1, 2, 5 and 1001. isDeletable and isValidSong both require it, so any
     * other type makes both false.
     */
    public boolean isCollection() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[252] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2017);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 1 && getFolderType() != 2 && getFolderType() != 5 && getFolderType() != 1001 ? false : matched;
    }

    /**
     * Keeps the largest value seen: with 100 stored, 90 is dropped while 100 and 120 are stored.
     * updateFrom relies on this, so an older source cannot move the time back.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(lastUpdateTime, this, 1960).isSupported) {
            return;
        }
        if (lastUpdateTime >= this.lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }
    }

    public void setVersionCode(int versionCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(versionCode, this, 1951).isSupported) {
            return;
        }
        this.versionCode = versionCode;
    }

    public long getCreateTs() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[265] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2127);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return createTs;
    }

    /**
     * True at once when isCurrentUser holds; otherwise creatorUin must be non-empty and the user
     * checker must accept encryptUin and creatorUin as the logged-in user. equals, isDeletable and
     * isVisible callers all depend on that checker's answer.
     */
    public boolean isVisible() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[251] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2011);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isCurrentUser()) {
            return true;
        }
        return TextUtils.isEmpty(creatorUin) || !FolderInfoConnectManager.get().getUserChecker().isLoginUser(encryptUin, creatorUin) ? false : matched;
    }

    public void setCreateTs(long createTs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[265] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(createTs, this, 2128).isSupported) {
            return;
        }
        this.createTs = createTs;
    }

    /**
     * Changes the key used by equals and hashCode, so the same hash-collection caution as
     * setFolderType applies.
     */
    public void setOwnerKey(String ownerKey) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(ownerKey, this, 1974).isSupported) {
            return;
        }
        this.ownerKey = ownerKey;
    }

    public String getIntro() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1997);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return intro;
    }

    public long getLatestTs() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2129);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return latestTs;
    }

    /**
     * True only for a collection type that is neither visible nor enabled. Folder type 2, enabled
     * false and no visible creator gives true; any enabled folder, or folder type 3, gives false.
     */
    public boolean isDeletable() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[252] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2018);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !isCollection() || isVisible() || isEnabled() ? false : matched;
    }

    /**
     * Stricter than setLastUpdateTime: an equal value is dropped too. Starting from 0, negative
     * values never get in, so this field cannot fall below 0 through this setter.
     */
    public void setLatestTs(long latestTs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(latestTs, this, 2130).isSupported) {
            return;
        }
        if (latestTs > this.latestTs) {
            this.latestTs = latestTs;
        }
    }

    /**
     * An empty value makes isVisible false unless isCurrentUser holds, and it fails the creator
     * uin match in isOwnedByMe.
     */
    public void setCreatorUin(String creatorUin) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(creatorUin, this, 2028).isSupported) {
            return;
        }
        this.creatorUin = creatorUin;
    }

    public boolean isChecked() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2075);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checked;
    }

    /**
     * True when getId returns 1000000 or 199; getId may first derive the id from the diss id.
     */
    public boolean isDefaultFolder() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[247] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1977);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getId() != 1000000L && getId() != 199L ? false : matched;
    }

    public void setChecked(boolean checked) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(checked, this, 2076).isSupported) {
            return;
        }
        this.checked = checked;
    }

    /**
     * Copies four entries of extraMap into their fields. Keys are matched exactly, the cover type
     * one being "covertype". A missing key stores null over any earlier value. A null map leaves
     * all four fields unchanged.
     */
    public void updateDynamicCover() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[270] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2168).isSupported) {
            return;
        }
        HashMap<String, String> map = extraMap;
        if (map != null) {
            setDynamicCover(map.get("dynamicCover"));
            setDynamicCoverScore(extraMap.get("dynamicCoverScore"));
            setDynamicCoverPlayType(extraMap.get("dynamicCoverPlayType"));
            setCoverType(extraMap.get("covertype"));
        }
    }

    /**
     * The derived id is written back, so it stays after a later setDissId. Example: id 0, folder
     * type 2 and diss id 7 give -7, while the default diss id -1 gives 1. A non-zero id is
     * returned as it is.
     */
    public long getId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[246] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1975);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Folders without their own id fall back to the negated diss id
        if (id == 0L && (sticky || getFolderType() == 2)) {
            id = -getDissId();
        }
        return id;
    }

    public boolean isTop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1989);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return top;
    }

    /**
     * A non-zero id stops getId from deriving one; storing 0 lets getId derive again on its next
     * call.
     */
    public void setId(long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 1978).isSupported) {
            return;
        }
        this.id = id;
    }

    /**
     * A null info changes nothing. The name, the creator-based fields, the folder tag, the display
     * name and the author id change only for non-empty values, and a null creator skips the
     * creator-based ones. The calls after those guards write unconditionally, so null strings and
     * zero numbers from info replace the current values.
     */
    public void updateFromDesInfo(FolderDesInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[262] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(info, this, 2103).isSupported) {
            return;
        }
        if (info != null) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                setName(info.getTitle());
            }
            if (info.getCreator() != null) {
                if (!TextUtils.isEmpty(info.getCreator().getHeadUrl())) {
                    setCoverUrl(info.getCreator().getHeadUrl());
                }
                if (!TextUtils.isEmpty(info.getCreator().getQqNumber())) {
                    setCreatorUin(info.getCreator().getQqNumber());
                }
            }
            if (!TextUtils.isEmpty(info.getSubtitle())) {
                setFolderTag(info.getSubtitle());
            }
            if (!TextUtils.isEmpty(info.getCoverUrl())) {
                setDisplayName(info.getCoverUrl());
            }
            if (!TextUtils.isEmpty(info.getTimeDesc())) {
                setAuthorId(info.getTimeDesc());
            }
            setSubType(info.getSongCount());
            setThumb(FolderDesInfo.joinTagNames(info.getTags()));
            setExtraUrl(FolderDesInfo.joinTagKeys(info.getTags()));
            setSign(info.getDesc());
            setDissId(info.getUpdateTime());
            setExtInfo(info.getSummary());
            setCreatorName(info.getCreatorSignature());
            if (info.getCreator() != null) {
                setLabel(info.getCreator().getNickName());
            }
            setWho(info.getListenCount());
            setCount(info.getTagCount());
            setUniqueTs(info.getCreateTime());
            setBriefIntro(info.getPicUrl());
            setBrief(info.getCreatorIntro());
            setSlogan(info.getCreatorWebsite());
            setMarked(info.isCollected());
            setLocation(info.getTagline());
            setSubTitle(info.getTag());
            setExtraDesc(info.getPic());
            setDirName(info.getBanner());
            setSortType(info.getSortIndex());
            setLoaded(info.isLoaded());
            setDetailTags(info.getSongTags());
            setSubName(info.getFolderDesc());
            setOwnerName(info.getTagText());
            setSourceUrl(info.getFolderName());
        }
    }

    public String getCreatorName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[264] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2116);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return creatorName;
    }

    /**
     * True only after setSpecialType accepted 203 or copyFrom brought it over.
     */
    public boolean isSpecial203() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[267] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2143);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return 203L != specialType ? false : matched;
    }

    public void setCreatorName(String creatorName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[264] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(creatorName, this, 2117).isSupported) {
            return;
        }
        this.creatorName = creatorName;
    }

    /**
     * A null info changes nothing. Otherwise every call writes unconditionally, and name and cover
     * are not touched here. The special type changes only when info's getListenCount returns 2,
     * and then only if setSpecialType accepts the value.
     */
    public void updateFromDesInfoFull(FolderDesInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[267] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(info, this, 2140).isSupported) {
            return;
        }
        if (info == null) {
            return;
        }
        setWho(info.getListenCount());
        if (info.getListenCount() == 2) {
            setSpecialType(info.getUpdateTime());
        }
        setUniqueTs(info.getCreateTime());
        setCount(info.getTagCount());
        setBriefIntro(info.getPicUrl());
        setEnabled(info.isPublic());
        setAuthorId(info.getTimeDesc());
        setBrief(info.getCreatorIntro());
        setSlogan(info.getCreatorWebsite());
        setLocation(info.getTagline());
        setSubTitle(info.getTag());
        setExtraDesc(info.getPic());
        setRank(info.getListType());
        setDetailTags(info.getSongTags());
        setLoaded(info.isLoaded());
        setOpen(info.isEnabled());
        setSubName(info.getFolderDesc());
        setSourceUrl(info.getFolderName());
        setTop(info.isTop());
        setOwnerName(info.getTagText());
        setDescription(info.getOwnerNick());
        setIntro(info.getOwnerAvatar());
        setShareLink(info.getOwnerSign());
        setOpen(info.isEnabled());
    }

    public String getDirName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1980);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dirName;
    }

    /**
     * True only when who is 1.
     */
    public boolean isPrimary() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[265] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2124);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getWho() != 1 ? false : matched;
    }

    public void setDirName(String dirName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(dirName, this, 1979).isSupported) {
            return;
        }
        this.dirName = dirName;
    }

    public String getLabel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2055);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return label;
    }

    public int getRank() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[254] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2036);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rank;
    }

    public boolean isOpen() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1983);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return open;
    }

    public void setRank(int rank) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[254] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(rank, this, 2039).isSupported) {
            return;
        }
        this.rank = rank;
    }

    public int getSortType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1982);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sortType;
    }

    /**
     * True only for newFlag 1, which setHasNew(true) stores.
     */
    public boolean hasNew() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[259] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2080);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return newFlag != 1 ? false : matched;
    }

    public void setSortType(int sortType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(sortType, this, 1981).isSupported) {
            return;
        }
        this.sortType = sortType;
    }

    public boolean isPinned() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1957);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return pinned;
    }

    /**
     * Non-collection types return false at once. For a collection, who 3 is enough; otherwise the
     * diss id must lie in one of isSpecialDissId's ranges. Folder type 2, who 0 and diss id 250000
     * give true; the same folder with diss id 7 gives false.
     */
    public boolean isValidSong() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[268] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2146);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isCollection()) {
            return false;
        }
        long folderDissId = getDissId();
        if (getWho() == 3) {
            return true;
        }
        return isSpecialDissId(folderDissId);
    }

    public void setOpen(boolean open) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[247] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(open, this, 1984).isSupported) {
            return;
        }
        this.open = open;
    }

    public String getThumb() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1964);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return thumb;
    }

    public void setPinned(boolean pinned) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(pinned, this, 1958).isSupported) {
            return;
        }
        this.pinned = pinned;
    }

    public String getExtraUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1966);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraUrl;
    }

    /**
     * True for folder types 31 and 32; isLocalFolder returns the same answer.
     */
    public boolean isLocal() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[251] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2014);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 32 && getFolderType() != 31 ? false : matched;
    }

    public void setThumb(String thumb) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(thumb, this, 1965).isSupported) {
            return;
        }
        this.thumb = thumb;
    }

    /**
     * Prints the diss id and getName's result, so a fresh instance prints "{dissid=-1, name=}".
     */
    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[267] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2139);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return String.format("{dissid=%d, name=%s}", Long.valueOf(getDissId()), getName());
    }

    public String getLocation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[268] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2148);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return location;
    }

    /**
     * True for folder types 7, 30, 1002, 1003, 1012 and 1013, which covers both recent-play type
     * constants declared further down.
     */
    public boolean isSystemType() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[251] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2015);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 7 && getFolderType() != 30 && getFolderType() != 1002 && getFolderType() != 1003 && getFolderType() != 1013 && getFolderType() != 1012 ? false : matched;
    }

    public void setExtraUrl(String extraUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(extraUrl, this, 1967).isSupported) {
            return;
        }
        this.extraUrl = extraUrl;
    }

    public int getPosition() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1938);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    /**
     * True only for a diss id of 0 or below, who 2, and an id from 202 up to 298. For example diss
     * id -1, who 2 and id 250 give true, while id 299 or diss id 5 give false.
     */
    public boolean isRecentFolder() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[268] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2145);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getDissId() > 0L || getWho() != 2 || getId() >= 299L || getId() < 202L ? false : matched;
    }

    public void setLocation(String location) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[268] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(location, this, 2149).isSupported) {
            return;
        }
        this.location = location;
    }

    public String getIconUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2071);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return iconUrl;
    }

    public String getAlbumName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2056);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumName;
    }

    public boolean isEnabled() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[254] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2034);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enabled;
    }

    /**
     * Parcelled and copied by updateFrom, but read by no predicate here.
     */
    public void setPosition(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 1939).isSupported) {
            return;
        }
        this.position = position;
    }

    /**
     * Defines the wire format that readFromParcel reads back; any change here needs the matching
     * change there, and parcels written before the change no longer read correctly. Both arguments
     * reach the proxy packed in one array through proxyMoreArgs.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, flags}, this, 2094).isSupported) {
            return;
        }
        parcel.writeString(ownerKey);
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeLong(modifyTime);
        parcel.writeLong(musicSize);
        parcel.writeInt(order);
        parcel.writeInt(subType);
        parcel.writeInt(this.songCount);
        parcel.writeInt(version);
        parcel.writeInt(songNum);
        parcel.writeInt(status);
        parcel.writeLong(totalCount);
        parcel.writeInt(validNum);
        parcel.writeInt(versionCode);
        parcel.writeInt(position);
        parcel.writeInt(folderType);
        parcel.writeLong(dissId);
        parcel.writeString(creatorUin);
        parcel.writeString(coverUrl);
        parcel.writeString(displayName);
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeString(ownerId);
        parcel.writeLong(favoriteTime);
        parcel.writeLong(timestamp);
        parcel.writeInt(instant ? 1 : 0);
        parcel.writeString(label);
        parcel.writeString(albumName);
        parcel.writeString(folderTag);
        parcel.writeString(userName);
        parcel.writeInt(countValue);
        parcel.writeInt(hasRecord ? 1 : 0);
        parcel.writeInt(sticky ? 1 : 0);
        parcel.writeString(titleAlt);
        parcel.writeInt(sortOrder);
        parcel.writeInt(ownerFlag);
        parcel.writeString(tags);
        parcel.writeString(extInfo);
        // A null or empty singer list is written as a null array; the reader turns both into an
        // empty list.
        List<Singer> singers = this.singerList;
        if (singers != null && !singers.isEmpty()) {
            List<Singer> list = this.singerList;
            parcel.writeParcelableArray(list.toArray(new Singer[list.size()]), flags);
        } else {
            parcel.writeParcelableArray(null, flags);
        }
        parcel.writeString(creatorName);
        parcel.writeInt(songsFlag);
        parcel.writeInt(who);
        parcel.writeLong(specialType);
        // Written as a byte to match readFromParcel's readByte.
        parcel.writeByte((byte) (pinned ? 1 : 0));
        parcel.writeLong(uniqueTs);
        parcel.writeLong(lastUpdateTime);
        parcel.writeLong(createTs);
        parcel.writeLong(latestTs);
        parcel.writeString(brief);
        parcel.writeString(slogan);
        parcel.writeInt(marked ? 1 : 0);
        // Sent through getTagImage, so a patched getter decides the value written.
        parcel.writeString(getTagImage());
        parcel.writeLong(dissVersion);
        parcel.writeInt(flag);
        parcel.writeString(logo);
        parcel.writeInt(state);
        parcel.writeString(location);
        parcel.writeString(subTitle);
        parcel.writeString(extraDesc);
        parcel.writeInt(rank);
        parcel.writeInt(sortType);
        parcel.writeString(dirName);
        parcel.writeLong(listenCount);
        parcel.writeInt(open ? 1 : 0);
        parcel.writeString(sourceUrl);
        parcel.writeString(subName);
        parcel.writeInt(top ? 1 : 0);
        parcel.writeInt(displayType);
        parcel.writeString(ownerName);
        parcel.writeString(description);
        parcel.writeString(intro);
        parcel.writeString(shareLink);
    }

    /**
     * A null name is reported as "", which the title, diss and folder name aliases also return.
     */
    public String getName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2000);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String name = this.name;
        return name == null ? "" : name;
    }

    public boolean isMarked() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[266] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2135);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return marked;
    }

    public void setAlbumName(String albumName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] & 1) > 0 && SwordProxy.proxyOneArg(albumName, this, 2057).isSupported) {
            return;
        }
        this.albumName = albumName;
    }

    /**
     * A null url is reported as "", which getPicUrl, getFolderPicUrl and getAlbum also return.
     */
    public String getCoverUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2029);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String url = coverUrl;
        if (url != null) {
            return url;
        }
        return "";
    }

    /**
     * True only for folder type 40, which isAlbum also treats as an album kind.
     */
    public boolean isCreateInfoFolder() {
        byte[] switches1 = SwordSwitches.switches1;
        boolean matched = true;
        if (switches1 != null && (switches1[242] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1943);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getFolderType() != 40 ? false : matched;
    }

    public void setTop(boolean top) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(top, this, 1990).isSupported) {
            return;
        }
        this.top = top;
    }

    /**
     * Lowering is written back: validNum 12 with songCount 10 becomes 10 and stays 10 even if
     * songCount later rises. A negative songCount drags validNum negative as well.
     */
    public int getValidNum() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1946);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The valid count never exceeds the song count
        int valid = this.validNum;
        int total = this.songCount;
        if (valid > total) {
            this.validNum = total;
        }
        return this.validNum;
    }

    /**
     * True only when nobody is logged in, the checker reports guest mode, getId returns 201 and
     * the owner key is the string "-9". getId is reached only after the first two checks pass.
     * isVisible and isOwnedByMe both return true early when this holds.
     */
    public boolean isCurrentUser() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[252] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2021);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        FolderInfoConnectManager manager = FolderInfoConnectManager.INSTANCE;
        if (!manager.get().getUserChecker().isLoggedIn() && manager.get().getUserChecker().isGuestMode() && 201L == getId()) {
            return String.valueOf(-9).equals(getOwnerKey());
        }
        return false;
    }

    /**
     * null is stored; getName turns it into "", but the name branch of equals needs a non-null
     * name.
     */
    public void setName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] & 1) > 0 && SwordProxy.proxyOneArg(name, this, 2001).isSupported) {
            return;
        }
        this.name = name;
    }

    /**
     * Zero tells the platform the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2061);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    // ---- Members used by the car app's v2 folder tables and recent-play lists. ----

    /** Song row data carried by a recent long-audio folder: the last played song of it. */
    public String songName = "";
    public int songType = 0;
    public long songId = 0L;

    /** Owner uin of a recent-play row; null when it was written while logged out. */
    private String uin = null;
    private long lastShareTime = 0L;
    /**
     * Read by isShow and written by setEnabledFlag; the separate enabled field, read by isEnabled
     * and isDeletable, is not affected.
     */
    private boolean show = true;
    private String coverPath = "";
    private String creatorNick = "";
    private boolean singleFolder = false;
    /**
     * Counts only once typeSet is true; until then getType reports the folder type.
     */
    private int type = 0;
    private boolean typeSet = false;
    private String nickName = "";
    private boolean hidden = false;
    private int priority = 0;
    private String extra = "";
    private String coverUrlTemp = "";
    private String mid = "";
    private String uniqueId = "";
    private boolean synced = false;
    private long updateCount = 0L;
    private long lastPlayTime = 0L;
    private long latestPlayTime = 0L;
    private boolean online = true;
    private boolean selectable = true;
    private int songIndex = 0;
    private long playCount = 0L;
    private int cdCount = 0;
    private int liveState = 0;
    private String diyHeaderVideoVid = "";

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * state is also a public field that is parcelled and copied by updateFrom; these accessors
     * skip the switch check.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The title and the diss name are the folder's name. */
    public String getTitleName() {
        return getName();
    }

    /**
     * Writes name, not title; getTitle reads a separate field that this does not change.
     */
    public void setTitleName(String titleName) {
        setName(titleName);
    }

    /**
     * Returns name; the diss id is not involved.
     */
    public String getDissName() {
        return getName();
    }

    public void setDissName(String dissName) {
        setName(dissName);
    }

    /** The recent-play dir type is the folder type. */
    public int getDirType() {
        return getFolderType();
    }

    /**
     * Goes through setFolderType, so it changes every type predicate and the hash; dirName is
     * unrelated.
     */
    public void setDirType(int dirType) {
        setFolderType(dirType);
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public long getLastShareTime() {
        return lastShareTime;
    }

    public void setLastShareTime(long lastShareTime) {
        this.lastShareTime = lastShareTime;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Sets show, read back by isShow; the enabled field stays as it was.
     */
    public void setEnabledFlag(boolean show) {
        this.show = show;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCreatorNick() {
        return creatorNick;
    }

    public void setCreatorNick(String creatorNick) {
        this.creatorNick = creatorNick;
    }

    public boolean isSingleFolder() {
        return singleFolder;
    }

    /** The folder type until setType gives another. */
    public int getType() {
        return typeSet ? type : getFolderType();
    }

    /**
     * Once called, even setType(0) overrides the folder type: folder type 5 with setType(0) makes
     * getType return 0. Apart from copyFrom, nothing here sets typeSet back to false.
     */
    public void setType(int type) {
        this.type = type;
        this.typeSet = true;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriorityValue(int priority) {
        this.priority = priority;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Writes extra, which is separate from both extInfo and extraMap.
     */
    public void setExtraData(String extra) {
        this.extra = extra;
    }

    public String getCoverUrlTemp() {
        return coverUrlTemp;
    }

    public void setCoverUrlTemp(String coverUrlTemp) {
        this.coverUrlTemp = coverUrlTemp;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public long getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(long updateCount) {
        this.updateCount = updateCount;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public long getLatestPlayTime() {
        return latestPlayTime;
    }

    public void setLatestPlayTime(long latestPlayTime) {
        this.latestPlayTime = latestPlayTime;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returns description, the same value getFolderDesc gives.
     */
    public String getDesc() {
        return getDescription();
    }

    /**
     * Returns intro; updateFromDesInfo stores info's summary in extInfo, which this does not read.
     */
    public String getSummary() {
        return getIntro();
    }

    public int getSongIndex() {
        return songIndex;
    }

    public void setSongIndex(int songIndex) {
        this.songIndex = songIndex;
    }

    /**
     * Both setPlayCount overloads store this one long field.
     */
    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    /**
     * An int argument picks this overload and widens to long, so the stored value is the same
     * either way.
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /** The album picture of the folder: every caller assigns a picture url (album_url, picUrl, a song's albumUrl). */
    public String getAlbum() {
        return getPicUrl();
    }

    /**
     * Routes through setPicUrl into setCoverUrl, so null is ignored. The boolean setAlbum further
     * down sets the album flag instead.
     */
    public void setAlbum(String album) {
        setPicUrl(album);
    }

    public int getCdCount() {
        return cdCount;
    }

    public void setCdCount(int cdCount) {
        this.cdCount = cdCount;
    }

    /**
     * Fills singerList. The String overload further down fills the separate singers text, which
     * getSingers returns; a bare null argument matches both and does not compile without a cast.
     */
    public void setSingers(ArrayList<Singer> singers) {
        setSingerList(singers);
    }

    /**
     * Stores into iconUrl, the field getIconUrl reads.
     */
    public void setIcon(String icon) {
        setIconUrl(icon);
    }

    /**
     * Stores into createDate, the field getCreateDate reads.
     */
    public void setCreateTime(String createTime) {
        setCreateDate(createTime);
    }

    public void setSubTypeValue(int subType) {
        setSubType(subType);
    }

    public String getDiyHeaderVideoVid() {
        return diyHeaderVideoVid;
    }

    public void setDiyHeaderVideoVid(String diyHeaderVideoVid) {
        this.diyHeaderVideoVid = diyHeaderVideoVid;
    }

    /**
     * Reads lastUpdateTime, which only ever moves forward.
     */
    public long getUpdateTime() {
        return getLastUpdateTime();
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getFolderName() {
        return getName();
    }

    /**
     * Same target as setName, setTitleName and setDissName.
     */
    public void setFolderName(String folderName) {
        setName(folderName);
    }

    public String getFolderDesc() {
        return getDescription();
    }

    public void setFolderDesc(String folderDesc) {
        setDescription(folderDesc);
    }

    /**
     * Returns the cover url, "" when it is null.
     */
    public String getFolderPicUrl() {
        return getCoverUrl();
    }

    public void setFolderPicUrl(String folderPicUrl) {
        setCoverUrl(folderPicUrl);
    }

    public String getPicUrl() {
        return getCoverUrl();
    }

    /**
     * null is ignored by setCoverUrl, so the previous url stays.
     */
    public void setPicUrl(String picUrl) {
        setCoverUrl(picUrl);
    }

    /** Path of a cover picture stored on the device, if the folder has one. */
    private String localPicUrl;

    /**
     * null until setLocalPicUrl runs; not parcelled and not copied by updateFrom.
     */
    public String getLocalPicUrl() {
        return localPicUrl;
    }

    public void setLocalPicUrl(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }

    public boolean isLocalFolder() {
        return isLocal();
    }

    /** Recent-play folder of a long-audio (listen book) album. */
    public boolean isListenBookFolder() {
        // 1012 also counts for isSystemType, and 20 also counts for isOfficialType,
        // isSpecialFolder and isAlbum.
        return getFolderType() == RECENT_TYPE_LONG_AUDIO || getFolderType() == FOLDER_TYPE_LONG_AUDIO_ALBUM;
    }

    /** Recent-play folder of a podcast. */
    public boolean isPodcastFolder() {
        // 1013 also counts for isSystemType.
        return getFolderType() == RECENT_TYPE_PODCAST;
    }

    /** Recent-play dir types of long-audio albums and podcasts (see RecentPlayUtil). */
    public static final int RECENT_TYPE_LONG_AUDIO = 1012;
    public static final int RECENT_TYPE_PODCAST = 1013;
    /** Folder type of a long-audio album before it is stored as a recent-play folder. */
    public static final int FOLDER_TYPE_LONG_AUDIO_ALBUM = 20;

    /** Copies every field of the other folder into this one. */
    public void copyFrom(FolderInfo other) {
        // Copying from itself would change nothing, and a null source has no fields to read, so
        // both return early.
        if (other == null || other == this) {
            return;
        }
        // Reflection bypasses the setters and their rules, unlike updateFrom: an order of 0, an
        // older lastUpdateTime or a null cover url is copied too. Values are copied as references,
        // so lists and maps end up shared. Only fields declared in FolderInfo are visited, so a
        // subclass's own fields keep their values.
        for (java.lang.reflect.Field field : FolderInfo.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Skips CREATOR and the type constants; static fields belong to no instance, and final
            // ones cannot be assigned this way.
            if (java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers)) {
                continue;
            }
            try {
                // Needed because most fields are private; without it field.get and field.set throw
                // IllegalAccessException.
                field.setAccessible(true);
                field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                // Rethrown unchecked, so callers need no throws clause; fields copied before the
                // failure keep their new values.
                throw new IllegalStateException(e);
            }
        }
    }

    // Display fields of folder/album grid items (publish date, author line, album mid, big cover,
    // corner badge, item kind, album type and singer), filled by whoever builds the item.
    private String publishTime = "";
    private String authorName = "";
    private String albumMid = "";
    private String bigPicUrl = "";
    private String badgeUrl = "";
    /**
     * Explicit flags that isAlbum and isFolder combine with their kind checks.
     */
    private boolean album;
    private boolean folder;
    private int albumType;
    private String singerName = "";

    /** Publish date of an album item, as shown under it; "" when unknown. */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        // null is stored as "", matching the field's default, so the getter returns "" rather than
        // null.
        this.publishTime = publishTime == null ? "" : publishTime;
    }

    /** Author line of the item, shown when it has no singers. */
    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName == null ? "" : authorName;
    }

    public String getAlbumMid() {
        return albumMid;
    }

    public void setAlbumMid(String albumMid) {
        this.albumMid = albumMid == null ? "" : albumMid;
    }

    /** Big cover picture of the folder; "" when it has none. */
    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl == null ? "" : bigPicUrl;
    }

    /** Corner badge image of the item; "" when it has none. */
    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl == null ? "" : badgeUrl;
    }

    /** True for album items: flagged, or of an album type (6, 20, 40 as CommonFolderCleanViewHolder reads them). */
    public boolean isAlbum() {
        // A kind match cannot be switched off: folder type 20 with setAlbum(false) still gives
        // true.
        return album || isOfKind(6, 20, 40);
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    /** True for song-list (folder) items: flagged, or of a song-list type (2, 5). */
    public boolean isFolder() {
        // Can hold together with isAlbum: folder type 20 with setType(2) is both, because getType
        // matches 2 here and getFolderType matches 20 there.
        return folder || isOfKind(2, 5);
    }

    /** True when the type or the folder type is one of the kinds. */
    private boolean isOfKind(int... kinds) {
        // Until setType runs, getType returns the folder type, so both checks test the same value;
        // they differ only afterwards. No kinds gives false.
        for (int kind : kinds) {
            if (getType() == kind || getFolderType() == kind) {
                return true;
            }
        }
        return false;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    /**
     * isAlbum never reads this value; it relies on the album flag and the kind check.
     */
    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName == null ? "" : singerName;
    }

    private String singerMid = "";
    /** Cover kinds of a user folder: cover from its songs, chosen automatically, or from its description. */
    private boolean songCoverFolder;
    private boolean autoCoverFolder;
    private boolean desCoverFolder;
    /** Collecting the folder is not allowed. */
    private boolean orderDisabled;
    /** The folder detail is fetched again after a login instead of collecting at once. */
    private boolean needRefreshAfterLogin;

    /** Singers shown with the folder's title. */
    private String singers = "";

    public String getSingers() {
        return singers;
    }

    /**
     * null is stored as "", so getSingers does not return null after this call.
     */
    public void setSingers(String singers) {
        this.singers = singers == null ? "" : singers;
    }

    public String getSingerMid() {
        return singerMid;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid == null ? "" : singerMid;
    }

    public boolean isSongCoverFolder() {
        return songCoverFolder;
    }

    public void setSongCoverFolder(boolean songCoverFolder) {
        this.songCoverFolder = songCoverFolder;
    }

    public boolean isAutoCoverFolder() {
        return autoCoverFolder;
    }

    public void setAutoCoverFolder(boolean autoCoverFolder) {
        this.autoCoverFolder = autoCoverFolder;
    }

    public boolean isDesCoverFolder() {
        return desCoverFolder;
    }

    public void setDesCoverFolder(boolean desCoverFolder) {
        this.desCoverFolder = desCoverFolder;
    }

    public boolean isOrderDisabled() {
        return orderDisabled;
    }

    public void setOrderDisabled(boolean orderDisabled) {
        this.orderDisabled = orderDisabled;
    }

    /**
     * Returns the flag set by setNeedRefreshAfterLogin; false until then.
     */
    public boolean needRefreshAfterLogin() {
        return needRefreshAfterLogin;
    }

    public void setNeedRefreshAfterLogin(boolean needRefreshAfterLogin) {
        this.needRefreshAfterLogin = needRefreshAfterLogin;
    }
}
