/*
 * Root of a daily recommendation response: extends BaseJsonInfo and adds a ModuleDaily and a long
 * ts. Parceling nests three levels deep. super.writeToParcel writes the base fields, then the
 * ModuleDaily, which writes its own DailyData and code, and then ts. The Parcel constructor reads
 * in the same order, starting with super(in). Each Parcelable method is gated by one bit of
 * SwordSwitches.switches4 and may hand back a proxy result instead.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseJsonInfo;

public class DailyRecommendRoot extends BaseJsonInfo implements Parcelable {
    public static final Creator<DailyRecommendRoot> CREATOR = new Creator<DailyRecommendRoot>() {

        @Override
        public DailyRecommendRoot createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[555] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 38046);
                if (proxyOneArg.isSupported) {
                    return (DailyRecommendRoot) proxyOneArg.result;
                }
            }
            return new DailyRecommendRoot(in);
        }

        @Override
        public DailyRecommendRoot[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[555] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38047);
                if (proxyOneArg.isSupported) {
                    return (DailyRecommendRoot[]) proxyOneArg.result;
                }
            }
            return new DailyRecommendRoot[size];
        }
    };
    public ModuleDaily moduleDaily;
    long ts;

    /**
     * Leaves moduleDaily null and ts zero until a caller fills them.
     */
    public DailyRecommendRoot() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 4 of byte 547; flags is boxed explicitly into the proxy argument array.
        if (switches4 != null && ((switches4[547] >> 4) & 1) > 0 && (SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 37981).isSupported)) {
            return;
        }
        // Base fields go first because the Parcel constructor calls super(in) before anything
        // else, so the base writer and reader must consume exactly the same bytes.
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name ahead of its fields, and the reader
        // resolves that name with ModuleDaily's class loader. A null moduleDaily is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.moduleDaily, flags);
        dest.writeLong(this.ts);
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[547] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37980);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    public DailyRecommendRoot(Parcel in) {
        super(in);
        this.moduleDaily = (ModuleDaily) in.readParcelable(ModuleDaily.class.getClassLoader());
        // Read last, matching the final writeLong in writeToParcel.
        this.ts = in.readLong();
    }
}
