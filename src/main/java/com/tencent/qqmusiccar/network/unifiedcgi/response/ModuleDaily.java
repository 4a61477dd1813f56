/*
 * Pairs one DailyData with an int code so both can travel in a Parcel inside DailyRecommendRoot.
 * writeToParcel writes data and then code, and the Parcel constructor reads them in that order.
 * The nested DailyData is rebuilt by its own CREATOR, which writeParcelable and readParcelable
 * locate through the class. Each method first checks one bit of byte 562 or 563 in
 * SwordSwitches.switches4 and, when SwordProxy reports the call supported, uses the proxy's
 * outcome instead.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModuleDaily implements Parcelable {
    public static final Creator<ModuleDaily> CREATOR = new Creator<ModuleDaily>() {

        @Override
        public ModuleDaily createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[562] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 38101);
                if (proxyOneArg.isSupported) {
                    return (ModuleDaily) proxyOneArg.result;
                }
            }
            return new ModuleDaily(in);
        }

        @Override
        public ModuleDaily[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[562] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38102);
                if (proxyOneArg.isSupported) {
                    return (ModuleDaily[]) proxyOneArg.result;
                }
            }
            return new ModuleDaily[size];
        }
    };
    public DailyData data;
    /**
     * Package-private, so it is set only from this package or via parceling.
     */
    int code;

    public ModuleDaily() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[563] >> 3) & 1) > 0 && (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38108).isSupported)) {
            return;
        }
        // A null data is written as a null marker, and the constructor then reads data back as
        // null before reading code.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[563] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38107);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    public ModuleDaily(Parcel in) {
        // Uses DailyData's class loader to resolve the class name stored by writeParcelable; the
        // cast matches the type written in writeToParcel.
        this.data = (DailyData) in.readParcelable(DailyData.class.getClassLoader());
        this.code = in.readInt();
    }
}
