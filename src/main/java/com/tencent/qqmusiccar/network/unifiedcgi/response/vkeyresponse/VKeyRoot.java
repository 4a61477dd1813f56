/*
 * Top of the vkey response tree: it extends BaseJsonInfo, adds a Modulevkey and a long ts, and
 * parcels the whole tree. writeToParcel first lets BaseJsonInfo write its own part, then the
 * Modulevkey (which writes its VKeyData, which writes its Midurlinfo list), and finally ts. The
 * Parcel constructor reads everything back in that same order. Accessors, describeContents,
 * writeToParcel and the Creator each check a bit of SwordSwitches.switches4 and may return
 * SwordProxy's result instead.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseJsonInfo;

/**
 * vkey请求的返回结果
 */
public class VKeyRoot extends BaseJsonInfo implements Parcelable {

    /**
     * 传过来的Hanlder的参数信息
     */
    private Modulevkey modulevkey;
    /**
     * ts的信息
     */
    private long ts;

    public Modulevkey getModulevkey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38049);
            if (result.isSupported) {
                return (Modulevkey) result.result;
            }
        }
        return modulevkey;
    }

    /**
     * A proxied result is unboxed from Long, so a null result would throw NullPointerException.
     */
    public long getTs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38051);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return ts;
    }

    /**
     * Stores the given Modulevkey itself, so later changes to it reach getModulevkey and
     * writeToParcel.
     */
    public void setModulevkey(Modulevkey Modulevkey) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[555] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Modulevkey, this, 38048).isSupported) {
            return;
        }
        this.modulevkey = Modulevkey;
    }

    /**
     * Ts is boxed to Long for the proxy, and ts is left unchanged when the proxy reports
     * isSupported.
     */
    public void setTs(long Ts) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Ts, this, 38050).isSupported) {
            return;
        }
        this.ts = Ts;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38052);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38053).isSupported) {
            return;
        }
        // The base part must go first because the constructor calls super(parcel) before reading
        // modulevkey and ts. Moving this call would misalign every later read.
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.modulevkey, i);
        // ts is written last, matching the final readLong in the constructor.
        parcel.writeLong(this.ts);
    }

    /**
     * Leaves modulevkey null and ts 0 until the setters run.
     */
    public VKeyRoot() {
    }

    public VKeyRoot(Parcel parcel) {
        // This call must consume exactly what super.writeToParcel wrote, or modulevkey would be
        // read from the wrong position.
        super(parcel);
        // Modulevkey's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.modulevkey = parcel.readParcelable(Modulevkey.class.getClassLoader());
        this.ts = parcel.readLong();
    }

    /**
     * Both methods pass this Creator to the proxy and otherwise build a VKeyRoot from the parcel
     * or an array of size null slots.
     */
    public static final Creator<VKeyRoot> CREATOR = new Creator<VKeyRoot>() {
        @Override
        public VKeyRoot createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[562] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38099);
                if (result.isSupported) {
                    return (VKeyRoot) result.result;
                }
            }
            return new VKeyRoot(in);
        }

        @Override
        public VKeyRoot[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[562] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38100);
                if (result.isSupported) {
                    return (VKeyRoot[]) result.result;
                }
            }
            return new VKeyRoot[size];
        }
    };
}
