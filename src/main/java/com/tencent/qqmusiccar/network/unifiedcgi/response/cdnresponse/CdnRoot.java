/*
 * The top-level CDN response: it extends BaseJsonInfo with a Modulecdn and a long ts, and can
 * cross an Android Parcel. writeToParcel writes the BaseJsonInfo part first, and the Parcel
 * constructor reads it first through super(parcel). Both then handle modulecdn and ts in that
 * order. As in Modulecdn and CdnData, accessors and the Parcel methods defer to SwordProxy when
 * their switches4 bit is set and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.cdnresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseJsonInfo;

public class CdnRoot extends BaseJsonInfo implements Parcelable {
    /**
     * Builds CdnRoot through its own Parcel constructor, so the subclass fields are restored along
     * with the BaseJsonInfo ones.
     */
    public static final Creator<CdnRoot> CREATOR = new Creator<CdnRoot>() {

        @Override // android.os.Parcelable.Creator
        public CdnRoot createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[549] >> 7 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 38000);
                if (proxyOneArg.isSupported) {
                    return (CdnRoot) proxyOneArg.result;
                }
            }
            return new CdnRoot(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CdnRoot[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[550] & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 38001);
                if (proxyOneArg.isSupported) {
                    return (CdnRoot[]) proxyOneArg.result;
                }
            }
            return new CdnRoot[i];
        }
    };
    private Modulecdn modulecdn;
    /**
     * Stored and parcelled as a plain long; nothing in this class interprets its value.
     */
    private long ts;

    public CdnRoot() {
    }

    public Modulecdn getModulecdn() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[550] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38005);
            if (proxyOneArg.isSupported) {
                return (Modulecdn) proxyOneArg.result;
            }
        }
        return this.modulecdn;
    }

    public long getTs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[550] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38007);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.ts;
    }

    public void setModulecdn(Modulecdn modulecdn) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[550] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(modulecdn, this, 38004).isSupported) {
            return;
        }
        this.modulecdn = modulecdn;
    }

    public void setTs(long ts) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[550] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(ts), this, 38006).isSupported) {
            return;
        }
        this.ts = ts;
    }

    @Override // com.tencent.qqmusiccar.network.response.model.BaseJsonInfo
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38009).isSupported) {
                return;
            }
        }
        // Must come first because the Parcel constructor calls super(parcel) before reading
        // modulecdn; swapping them would misread both parts.
        super.writeToParcel(parcel, i);
        // writeParcelable records Modulecdn's class name before its fields; a null modulecdn is
        // written as a marker that readParcelable turns back into null.
        parcel.writeParcelable(this.modulecdn, i);
        parcel.writeLong(this.ts);
    }

    public CdnRoot(Parcel parcel) {
        super(parcel);
        // Passing Modulecdn's class loader lets readParcelable resolve the written class name to
        // Modulecdn's CREATOR; the cast assumes the writer stored a Modulecdn.
        this.modulecdn = (Modulecdn) parcel.readParcelable(Modulecdn.class.getClassLoader());
        this.ts = parcel.readLong();
    }

    @Override // com.tencent.qqmusiccar.network.response.model.BaseJsonInfo
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[550] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38008);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // 0 declares that no file descriptors are written, which fits the long and the nested
        // Modulecdn.
        return 0;
    }
}
