/*
 * Holds a record of four strings (type, id, info1, info2) and flattens it into a Parcel in that
 * order. Only info1 is decoded from Base64 on read; the other three are returned exactly as
 * stored. All four are written to the Parcel in stored form. Every accessor and Parcelable
 * callback first tests a flag in SwordSwitches.switches4 and lets SwordProxy supply the result
 * when the flag is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DirectItem implements Parcelable {
    private String type;

    private String id;

    private String info1;

    private String info2;

    public DirectItem() {
    }

    public String getId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38822);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id;
    }

    public String getInfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38824);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike the other getters, this one decodes. setInfo1 therefore expects the encoded
        // value, and the Parcel carries it encoded.
        return Util.decodeBase64(this.info1);
    }

    public String getInfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[653] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38826);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returned as stored with no decoding, in contrast to getInfo1.
        return this.info2;
    }

    public String getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38820);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.type;
    }

    public void setId(String id) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 38823).isSupported) {
            return;
        }
        this.id = id;
    }

    public void setInfo1(String info1) {
        byte[] switches4 = SwordSwitches.switches4;
        // The flag is tested first, so the proxy is not called when the flag is clear. If the
        // proxy handles the call, the field keeps its old value.
        if (switches4 != null && (switches4[653] & 1) > 0 && SwordProxy.proxyOneArg(info1, this, 38825).isSupported) {
            return;
        }
        this.info1 = info1;
    }

    public void setInfo2(String info2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[653] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(info2, this, 38827).isSupported) {
            return;
        }
        this.info2 = info2;
    }

    public void setType(String type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 38821).isSupported) {
            return;
        }
        this.type = type;
    }

    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[653] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38829).isSupported) {
            return;
        }
        // The order is type, id, info1, info2, and the private constructor reads in the same
        // order. Adding a field means changing both methods at the same position.
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.info1);
        dest.writeString(this.info2);
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[653] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38828);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * This constructor is private, so instances are built from a Parcel only through
     * CREATOR.createFromParcel.
     */
    private DirectItem(Parcel in) {
        this.type = in.readString();
        this.id = in.readString();
        this.info1 = in.readString();
        this.info2 = in.readString();
    }

    /**
     * Required by Parcelable. The default path builds an item from the Parcel, or an array of the
     * given size whose elements start as null.
     */
    public static final Creator<DirectItem> CREATOR = new Creator<DirectItem>() {
        public DirectItem createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[651] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38814);
                if (result.isSupported) {
                    return (DirectItem) result.result;
                }
            }
            return new DirectItem(source);
        }

        public DirectItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[651] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38815);
                if (result.isSupported) {
                    return (DirectItem[]) result.result;
                }
            }
            return new DirectItem[size];
        }
    };
}
