/*
 * Stores a folder's description data in many fields: strings, counts, times, tag lists, a volatile
 * loaded flag and an optional FolderDesCreatorInfo. It also has static helpers that join tag lists
 * and choose which description and picture to show. Most accessors use the same gate as
 * FolderDesCreatorInfo: a set bit in SwordSwitches.switches1 lets SwordProxy supply the result or
 * suppress the write before the field is touched. setPicUrl, the sortIndex accessors and
 * chooseDisplayDesc skip that gate. The creator-based getters return null when no creator is set,
 * and the two static resolvers also read values from a FolderInfo.
 */
package com.tencent.qqmusic.common.pojo;

import android.text.TextUtils;

import com.tencent.qqmusic.business.online.response.gson.FolderDetailSongTag;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Many fields start with non-null defaults: empty strings, zero counts and times, and
 * publicFolder, enabled and extraEnabled set to true. Title, coverUrl, tagline, tag, pic,
 * shareKey, region, subtitle, shortDesc, summary and timeDesc start null. Callers of their getters
 * must handle that null; only getTitle maps it to "".
 */
public class FolderDesInfo implements Serializable {
    private String title;
    private String coverUrl;
    private String tagline;
    private String tag;
    private String pic;
    private String shareKey;
    private String region;
    private int playCount;
    private int songCount;
    private String subtitle;
    private String shortDesc;
    private String summary;
    private String timeDesc;
    /**
     * Package-private and null by default. getCreatorSignature, getCreatorIntro and
     * getCreatorWebsite test it for null before delegating to the creator's getters.
     */
    FolderDesCreatorInfo creator = null;
    private ArrayList<FolderDesOrder> orders = null;
    private ArrayList<FolderDesTags> tags = null;
    private String desc = "";
    private int listenCount = 0;
    private long createTime = 0L;
    /**
     * Stored separately from tags, so getTagCount returns this number rather than the size of the
     * tags list.
     */
    private int tagCount = 0;
    private String picUrl = "";
    private long updateTime = 0L;
    /**
     * Defaults to true, so isPublic reports true until the field is changed.
     */
    private boolean publicFolder = true;
    private int listType = 0;
    private boolean collected = false;
    private boolean extraFlag = false;
    private String banner = "";
    private int folderType = 0;
    private List<FolderDetailSongTag> songTags = null;
    /**
     * Declared volatile, so a value written by one thread is visible to isLoaded in another thread
     * without locking.
     */
    private volatile boolean loaded = false;
    private boolean enabled = true;
    private boolean extraEnabled = true;
    private String folderName = "";
    private String folderDesc = "";
    private boolean top = false;
    private int extraCount = 0;
    private String tagText = "";
    private String extraInfo = "";
    private String extraLabel = "";
    private String ownerNick = "";
    private String ownerAvatar = "";
    private String ownerSign = "";
    private String extraData = "";

    public String getTagline() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[226] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1815);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tagline;
    }

    public String getTag() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[227] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1817);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tag;
    }

    public String getPic() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[227] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1819);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.pic;
    }

    public String getDesc() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[227] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1821);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.desc;
    }

    public void setDesc(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[227] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1822);
            if (result.isSupported) {
                return;
            }
        }
        // Storing null replaces the "" default, after which getDesc can return null;
        // chooseDisplayDesc treats null and "" the same way.
        this.desc = value;
    }

    public void setTag(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[227] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1818);
            if (result.isSupported) {
                return;
            }
        }
        this.tag = value;
    }

    public int getListenCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[231] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1855);
            if (result.isSupported) {
                // The result is unboxed. A null proxy result throws NullPointerException here, and
                // a non-Integer result throws ClassCastException.
                return (Integer) result.result;
            }
        }
        return this.listenCount;
    }

    public void setListenCount(int count) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[231] >> 7) & 1) > 0) {
            // The int is passed as the proxy argument. On a supported result, listenCount is left
            // unchanged.
            SwordProxyResult result = SwordProxy.proxyOneArg(count, this, 1856);
            if (result.isSupported) {
                return;
            }
        }
        this.listenCount = count;
    }

    public void setCreator(FolderDesCreatorInfo folderDesCreatorInfo) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[230] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderDesCreatorInfo, this, 1843);
            if (result.isSupported) {
                return;
            }
        }
        // Stores the reference as given. Passing null clears the creator, after which the
        // creator-based getters return null.
        this.creator = folderDesCreatorInfo;
    }

    public void setUpdateTime(long time) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[232] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(time, this, 1864);
            if (result.isSupported) {
                return;
            }
        }
        // The long is stored unchanged, with no unit conversion, so writers and readers of
        // getUpdateTime must agree on the unit.
        this.updateTime = time;
    }

    public void setTagline(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[226] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1816);
            if (result.isSupported) {
                return;
            }
        }
        this.tagline = value;
    }

    /**
     * Counts are stored with no range check, so negative values pass through; setSongCount behaves
     * the same way.
     */
    public void setPlayCount(int count) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[228] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(count, this, 1831);
            if (result.isSupported) {
                return;
            }
        }
        this.playCount = count;
    }

    public void setRegion(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[228] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1829);
            if (result.isSupported) {
                return;
            }
        }
        this.region = value;
    }

    public void setSongCount(int count) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[229] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(count, this, 1835);
            if (result.isSupported) {
                return;
            }
        }
        this.songCount = count;
    }

    public void setPic(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[227] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1820);
            if (result.isSupported) {
                return;
            }
        }
        this.pic = value;
    }

    public void setCoverUrl(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[226] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1814);
            if (result.isSupported) {
                return;
            }
        }
        this.coverUrl = value;
    }

    public void setTitle(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[226] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1812);
            if (result.isSupported) {
                return;
            }
        }
        // A null stored here is returned as "" by getTitle's field path.
        this.title = value;
    }

    public void setSubtitle(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[225] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1806);
            if (result.isSupported) {
                return;
            }
        }
        this.subtitle = value;
    }

    public void setShareKey(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[228] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1827);
            if (result.isSupported) {
                return;
            }
        }
        this.shareKey = value;
    }

    public String getOwnerNick() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[235] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1887);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ownerNick;
    }

    public String getOwnerAvatar() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[236] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1889);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ownerAvatar;
    }

    public String getOwnerSign() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[236] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1891);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ownerSign;
    }

    public String getCoverUrl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[226] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1813);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.coverUrl;
    }

    public String getSubtitle() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[225] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1805);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.subtitle;
    }

    public String getShortDesc() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[231] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1849);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.shortDesc;
    }

    public String getTimeDesc() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[231] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1854);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.timeDesc;
    }

    /**
     * Like getCreatorIntro and getCreatorWebsite, this one returns null when no creator is set.
     */
    public String getCreatorSignature() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[228] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1826);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The field is read once into a local, so the null check and the call use the same
        // reference. The signature then comes through the creator's own gated getter.
        FolderDesCreatorInfo folderDesCreatorInfo = this.creator;
        if (folderDesCreatorInfo != null) {
            return folderDesCreatorInfo.getSignature();
        }
        return null;
    }

    public FolderDesCreatorInfo getCreator() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[230] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1844);
            if (result.isSupported) {
                return (FolderDesCreatorInfo) result.result;
            }
        }
        // Returns the stored instance itself, so setters called on it change this folder's creator
        // directly.
        return this.creator;
    }

    public String getCreatorIntro() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[239] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1914);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A missing creator gives null when no proxy result is used.
        return this.creator != null ? this.creator.getIntro() : null;
    }

    public String getCreatorWebsite() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[239] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1915);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // As in getCreatorIntro, a missing creator gives null.
        return this.creator != null ? this.creator.getWebsite() : null;
    }

    public String getSummary() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[231] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1851);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.summary;
    }

    public long getCreateTime() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[232] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1857);
            if (result.isSupported) {
                // The Long result is unboxed, so a null proxy result throws NullPointerException.
                return (Long) result.result;
            }
        }
        return this.createTime;
    }

    public int getTagCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[232] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1859);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.tagCount;
    }

    public ArrayList<FolderDesTags> getTags() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[230] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1848);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Returns the list object itself, so any change a caller makes to it is seen by this
        // object.
        return this.tags;
    }

    public String getPicUrl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[232] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1861);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.picUrl;
    }

    /**
     * Assigns directly with no switch check. getPicUrl, by contrast, can still have its result
     * replaced by the proxy.
     */
    public void setPicUrl(String value) {
        this.picUrl = value;
    }

    public long getUpdateTime() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[232] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1863);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.updateTime;
    }

    public int getListType() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[238] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1905);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.listType;
    }

    public int getFolderType() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[233] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1868);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.folderType;
    }

    public int getSongCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[229] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1834);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.songCount;
    }

    /** Sort position of the folder. */
    private int sortIndex = 0;

    /**
     * Plain accessors with no switch check; sortIndex starts at 0.
     */
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<FolderDetailSongTag> getSongTags() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[239] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1918);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return this.songTags;
    }

    public String getBanner() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[233] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1866);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.banner;
    }

    public boolean isEnabled() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[233] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1869);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.enabled;
    }

    public String getTitle() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[226] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1811);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String value = this.title;
        // The field path never yields null because null becomes "". A supported proxy result is
        // returned as is and could still be null.
        return value == null ? "" : value;
    }

    /**
     * Builds the string in a single pass over the list. A null or empty list gives "". A null
     * element throws NullPointerException when getTagName is called on it.
     */
    public static String joinTags(List<FolderDesTags> list, String separator) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[236] >> 7) & 1) > 0) {
            // Static helpers pass null where instance accessors pass this, and they bundle several
            // arguments into an array for proxyMoreArgs.
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{list, separator}, null, 1896);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String joined = "";
        if (list != null && list.size() != 0) {
            for (FolderDesTags folderDesTags : list) {
                // The separator is added only once the joined text is non-empty. So names "pop"
                // and "rock" with "," give "pop,rock". An empty first name adds nothing and
                // suppresses the next separator, so "" and "rock" give "rock".
                if (!TextUtils.isEmpty(joined)) {
                    joined = joined + separator;
                }
                joined = joined + folderDesTags.getTagName();
            }
        }
        return joined;
    }

    /**
     * Works like joinTags but over getTagId values, with a fixed "_" separator. For example, ids 3
     * and 7 give "3_7", and a null or empty list gives "".
     */
    public static String joinTagKeys(List<FolderDesTags> list) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[237] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 1898);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String joined = "";
        if (list != null && list.size() != 0) {
            for (FolderDesTags folderDesTags : list) {
                if (!TextUtils.isEmpty(joined)) {
                    joined = joined + "_";
                }
                joined = joined + folderDesTags.getTagId();
            }
        }
        return joined;
    }

    public static String joinTagNames(List<FolderDesTags> list) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[236] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 1894);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Delegates with "_", so joinTags makes its own switch check after this one; tag names "a"
        // and "b" give "a_b".
        return joinTags(list, "_");
    }

    public boolean isPublic() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[238] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1907);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.publicFolder;
    }

    public boolean isCollected() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[238] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1909);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.collected;
    }

    public boolean isLoaded() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[239] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1920);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.loaded;
    }

    public boolean isTop() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[234] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1877);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.top;
    }

    public String getFolderName() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[234] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1873);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.folderName;
    }

    public String getTagText() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[234] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1880);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tagText;
    }

    public String getFolderDesc() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[234] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1875);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.folderDesc;
    }

    /**
     * The text shown as the folder's description: the description's own text, else its folder
     * description, else the folder's description; null when all are empty.
     */
    public static String chooseDisplayDesc(FolderInfo folderInfo, FolderDesInfo folderDesInfo) {
        // TextUtils.isEmpty treats null and "" alike, so a desc of "" falls through: desc "" with
        // folderDesc "Weekly" returns "Weekly". Each chosen getter is called twice, and both calls
        // pass through its proxy gate.
        if (folderDesInfo != null) {
            if (!TextUtils.isEmpty(folderDesInfo.getDesc())) {
                return folderDesInfo.getDesc();
            }
            if (!TextUtils.isEmpty(folderDesInfo.getFolderDesc())) {
                return folderDesInfo.getFolderDesc();
            }
        }
        // Reached when folderDesInfo is null or both of its texts are empty. If folderInfo is also
        // null or its description is empty, the method returns null.
        if (folderInfo != null && !TextUtils.isEmpty(folderInfo.getDescription())) {
            return folderInfo.getDescription();
        }
        return null;
    }

    // A local picture path wins; otherwise the folder's own picture, then the description's values.
    public static String resolvePicUrl(FolderInfo folderInfo, FolderDesInfo folderDesInfo) {
        String desSubtitle;
        String desCoverUrl;
        String localPicUrl;
        String picture;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[240] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, folderDesInfo}, null, 1922);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // When folderInfo is present, candidates are tried in this order: a local path starting
        // with "/", the folder's picUrl, the description's subtitle, a local value of any form,
        // then the description's cover URL. Null or empty candidates are skipped, and null is
        // returned when all of them fail.
        if (folderInfo != null) {
            String folderPicUrl = folderInfo.getPicUrl();
            // Without a folderDesInfo, both description candidates are null, and the isEmpty
            // checks below skip them.
            if (folderDesInfo != null) {
                desSubtitle = folderDesInfo.getSubtitle();
                desCoverUrl = folderDesInfo.getCoverUrl();
            } else {
                desSubtitle = null;
                desCoverUrl = null;
            }
            localPicUrl = folderInfo.getLocalPicUrl();
            // A local value wins first only when it starts with "/". For example, local
            // "cover.jpg" with an empty folder picUrl and subtitle "s" returns "s"; with an empty
            // subtitle as well, "cover.jpg" is returned next.
            if (!TextUtils.isEmpty(localPicUrl) && localPicUrl.startsWith("/")) {
                return localPicUrl;
            }
            if (!TextUtils.isEmpty(folderPicUrl)) {
                return folderPicUrl;
            }
            if (!TextUtils.isEmpty(desSubtitle)) {
                return desSubtitle;
            }
            if (!TextUtils.isEmpty(localPicUrl)) {
                return localPicUrl;
            }
            if (!TextUtils.isEmpty(desCoverUrl)) {
                return desCoverUrl;
            }
            return null;
        } else if (folderDesInfo != null) {
            String subtitleValue = folderDesInfo.getSubtitle();
            if (TextUtils.isEmpty(subtitleValue)) {
                picture = folderDesInfo.getCoverUrl();
            } else {
                picture = subtitleValue;
            }
            return picture;
        } else {
            return null;
        }
    }
}
