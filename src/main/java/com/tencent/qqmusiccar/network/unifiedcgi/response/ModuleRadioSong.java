/*
 * Pairs one RadioSongData with an int code for parceling, in the same shape as ModuleDaily.
 * writeToParcel writes data and then code, and the Parcel constructor reads them back in that
 * order, so reordering either side corrupts the other. CREATOR rebuilds instances through the
 * Parcel constructor. Each Parcelable method first checks one bit of SwordSwitches.switches4, and
 * when the proxy reports the call supported, its result or early return takes over.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModuleRadioSong implements Parcelable {
    public static final Creator<ModuleRadioSong> CREATOR = new Creator<ModuleRadioSong>() {

        @Override
        public ModuleRadioSong createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[551] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 38016);
                if (proxyOneArg.isSupported) {
                    return (ModuleRadioSong) proxyOneArg.result;
                }
            }
            return new ModuleRadioSong(in);
        }

        @Override
        public ModuleRadioSong[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            // Tests bit 0 of byte 552 without a shift; for example, a byte value of 3 gives 3 & 1
            // = 1, so the proxy is consulted.
            if (switches4 != null && (switches4[552] & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38017);
                if (proxyOneArg.isSupported) {
                    return (ModuleRadioSong[]) proxyOneArg.result;
                }
            }
            return new ModuleRadioSong[size];
        }
    };
    public RadioSongData data;
    int code;

    public ModuleRadioSong() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[564] >> 1) & 1) > 0 && (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38114).isSupported)) {
            return;
        }
        // writeParcelable records the class name so that readParcelable, given RadioSongData's
        // class loader, can find its CREATOR; a null data round-trips as null.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 0 of byte 564, the bit just below the one that gates writeToParcel.
        if (switches4 != null && (switches4[564] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38113);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    public ModuleRadioSong(Parcel in) {
        this.data = (RadioSongData) in.readParcelable(RadioSongData.class.getClassLoader());
        // Read after data, matching the write order.
        this.code = in.readInt();
    }
}
