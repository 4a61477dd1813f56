/*
 * Holds one folder's fields as a Parcelable, cloneable value with getters, an equality test and
 * Parcel round-tripping. Every method first tests one bit of SwordSwitches.switches4. When that
 * bit is set and SwordProxy reports the call as supported, the method returns the proxy's result
 * instead of running its own body. equals builds on the getters and on isCurrent, so a proxied
 * getter also changes equality. writeToParcel and readFromParcel must keep the same field order,
 * and CREATOR rebuilds an instance by calling readFromParcel on a fresh object.
 */
package com.tencent.qqmusiccar.common.oldpojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;

import java.io.Serializable;

public class FolderInfo extends BaseInfo implements Serializable, Cloneable, Parcelable {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    private long uin;
    private long id;
    private String name;
    private long modifyTime;
    private long extraTime = 0;
    private int type;
    /**
     * The -1 defaults of position, time and currentId feed equals and isCurrent. Two folders left
     * at these defaults with the same uin compare equal through the time branch of equals.
     */
    private int position = -1;
    private long time = -1;
    private int order;
    private int state = 0;
    private int version;
    private int status = 0;
    private long count;
    private long currentId = -1;
    private String desc = "";
    private boolean isDefault = false;
    private boolean isPublic = false;
    private String picUrl = "";
    private int ownerType;
    private int maxCount = 101;
    private boolean isVisible = true;
    private boolean isLocked = false;
    private String nickname = "";
    private int sortType;
    private long ctime = 0;
    private int dirType = 0;
    private long extraTimeB = 0;
    private String dirName = "";
    private long cacheVersion = 1;
    private boolean isSync = false;
    private int syncState = 0;
    private String extraA = "";
    private String extraB = "";
    private String extraC = "";
    private boolean isFavorite = false;
    private String extraD = null;
    private String extraE = null;
    private int extraF = 0;
    private boolean isHidden = false;
    private String extraG = null;
    private int extraH = 0;

    /**
     * Returns a shallow copy from super.clone. If that throws CloneNotSupportedException, the
     * error is logged and null is returned, so callers must handle null. Before that, a set bit 3
     * of switches4[203] hands the call to SwordProxy: for example a byte of 0x08 gives (0x08 >> 3)
     * & 1 = 1, and a supported result is returned as is.
     */
    @Override
    public Object clone() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[203] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35228);
            if (result.isSupported) {
                return result.result;
            }
        }
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            MLog.e(TAG, e);
        }
        return object;
    }

    public int getPosition() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[202] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35220);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public long getTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[202] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35223);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return time;
    }

    /**
     * Equality needs the same uin and position, and then any one of three things: both current
     * with the same id, the same time, or both current with the same count and an equal non-null
     * name. A null or non-FolderInfo argument fails the cast or the getter call inside the try and
     * ends in false. Example: uin 7, position 2 and time 100 on both sides is equal even if the
     * ids differ.
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[198] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 35189);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            FolderInfo folderInfo = (FolderInfo) o;
            if (getUin() == folderInfo.getUin() && getPosition() == folderInfo.getPosition()) {
                if (isCurrent() && folderInfo.isCurrent() && getId() == folderInfo.getId()) {
                    return true;
                } else if (getTime() == folderInfo.getTime()) {
                    return true;
                } else if (isCurrent() && folderInfo.isCurrent()
                        && getCount() == folderInfo.getCount() && name != null && name
                        .equals(folderInfo.name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // 什么都不做
        }
        return false;
    }

    public long getCount() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[199] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35196);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return count;
    }

    /**
     * Returns false whenever uin is zero or negative, even if currentId matches; otherwise it is
     * true only when uin equals currentId. Example: uin 0 and currentId 0 gives false, while uin
     * 42 and currentId 42 gives true.
     */
    public boolean isCurrent() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[202] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35221);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (uin <= 0) {
            return false;
        }
        return uin == currentId;
    }

    public long getId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[201] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35213);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return id;
    }

    public long getUin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[201] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35212);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return uin;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method needs the same change in the other, or every later value is read from the wrong slot.
     * dirName, isFavorite, extraE, extraF, isHidden and extraH are not read and keep whatever the
     * object held before.
     */
    public void readFromParcel(Parcel in) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[209] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(in, this, 35275).isSupported) {
            return;
        }
        uin = in.readLong();
        id = in.readLong();
        name = in.readString();
        modifyTime = in.readLong();
        extraTime = in.readLong();
        type = in.readInt();
        order = in.readInt();
        state = in.readInt();
        version = in.readInt();
        status = in.readInt();
        count = in.readLong();
        ownerType = in.readInt();
        maxCount = in.readInt();
        sortType = in.readInt();
        position = in.readInt();
        time = in.readLong();
        currentId = in.readLong();
        desc = in.readString();
        picUrl = in.readString();
        // Booleans travel as ints; only 1 reads as true, and any other value reads as false.
        isVisible = in.readInt() == 1;
        isLocked = in.readInt() == 1;
        nickname = in.readString();
        ctime = in.readLong();
        cacheVersion = in.readLong();
        isSync = in.readInt() == 1;
        extraA = in.readString();
        extraB = in.readString();
        extraC = in.readString();
        extraD = in.readString();
        extraG = in.readString();
        syncState = in.readInt();
        isDefault = in.readInt() == 1;
        isPublic = in.readInt() == 1;
        dirType = in.readInt();
        extraTimeB = in.readLong();
    }

    /**
     * Writes booleans as 1 or 0 and strings with writeString, which accepts null, so a null extraD
     * or extraG round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[209] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(
                new Object[]{out, Integer.valueOf(flags)}, this, 35274).isSupported) {
            return;
        }
        out.writeLong(uin);
        out.writeLong(id);
        out.writeString(name);
        out.writeLong(modifyTime);
        out.writeLong(extraTime);
        out.writeInt(type);
        out.writeInt(order);
        out.writeInt(state);
        out.writeInt(version);
        out.writeInt(status);
        out.writeLong(count);
        out.writeInt(ownerType);
        out.writeInt(maxCount);
        out.writeInt(sortType);
        out.writeInt(position);
        out.writeLong(time);
        out.writeLong(currentId);
        out.writeString(desc);
        out.writeString(picUrl);
        out.writeInt(isVisible ? 1 : 0);
        out.writeInt(isLocked ? 1 : 0);
        out.writeString(nickname);
        out.writeLong(ctime);
        out.writeLong(cacheVersion);
        out.writeInt(isSync ? 1 : 0);
        out.writeString(extraA);
        out.writeString(extraB);
        out.writeString(extraC);
        out.writeString(extraD);
        out.writeString(extraG);
        out.writeInt(syncState);
        out.writeInt(isDefault ? 1 : 0);
        out.writeInt(isPublic ? 1 : 0);
        out.writeInt(dirType);
        out.writeLong(extraTimeB);
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors, unless the proxy supplies a value.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[207] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35257);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel by creating an empty FolderInfo with its field defaults and
     * filling it through readFromParcel. newArray only allocates a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<FolderInfo> CREATOR = new Parcelable.Creator<FolderInfo>() {
        @Override
        public FolderInfo createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[196] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 35174);
                if (result.isSupported) {
                    return (FolderInfo) result.result;
                }
            }
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.readFromParcel(in);
            return folderInfo;
        }

        @Override
        public FolderInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[196] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 35175);
                if (result.isSupported) {
                    return (FolderInfo[]) result.result;
                }
            }
            return new FolderInfo[size];
        }
    };
}
