/*
 * Holds a category id, name and type and carries them across Android Parcels. The name is stored
 * exactly as given and is decoded with Util.decodeBase64 on each getCategoryName call. Setters and
 * Parcels therefore hold the encoded form, while callers of the getter see decoded text. Every
 * accessor and Parcelable method first tests a SwordSwitches bit and may return a SwordProxy
 * result instead. writeToParcel writes id, name and type in that order, and the Parcel constructor
 * reads them back the same way.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FolderTagInfo implements Parcelable {

    private int categoryId;
    /**
     * Kept in encoded form; only getCategoryName decodes it.
     */
    private String categoryName;
    private int categoryType;

    public FolderTagInfo() {
    }

    public int getCategoryId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[678] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39029);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return categoryId;
    }

    public String getCategoryName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[678] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39031);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The value is decoded on every call and nothing is cached. setCategoryName stores its
        // argument as is, so text that is already decoded would be passed through the decoder a
        // second time here.
        return Util.decodeBase64(categoryName);
    }

    public int getCategoryType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[678] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39027);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return categoryType;
    }

    public void setCategoryId(int categoryId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[678] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(categoryId), this, 39030).isSupported) {
            return;
        }
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[678] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(categoryName, this, 39032).isSupported) {
            return;
        }
        // Stored unchanged, with no encoding applied.
        this.categoryName = categoryName;
    }

    public void setCategoryType(int categoryType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[678] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(categoryType), this, 39028).isSupported) {
            return;
        }
        this.categoryType = categoryType;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[679] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39033);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[679] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39034).isSupported) {
            return;
        }
        // Parcel keeps no field tags, so the int, string, int sequence must be read back in
        // exactly this order or the values are misread.
        parcel.writeInt(this.categoryId);
        parcel.writeString(this.categoryName);
        parcel.writeInt(this.categoryType);
    }

    public FolderTagInfo(Parcel parcel) {
        this.categoryId = parcel.readInt();
        this.categoryName = parcel.readString();
        this.categoryType = parcel.readInt();
    }

    /**
     * When the proxy is not taken, it falls back to the Parcel constructor and to a plain array of
     * length i.
     */
    public static final Parcelable.Creator<FolderTagInfo> CREATOR = new Parcelable.Creator<FolderTagInfo>() {
        @Override
        public FolderTagInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[732] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 39464);
                if (proxyResult.isSupported) {
                    return (FolderTagInfo) proxyResult.result;
                }
            }
            return new FolderTagInfo(parcel);
        }

        @Override
        public FolderTagInfo[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[733] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39465);
                if (proxyResult.isSupported) {
                    return (FolderTagInfo[]) proxyResult.result;
                }
            }
            return new FolderTagInfo[i];
        }
    };

}
