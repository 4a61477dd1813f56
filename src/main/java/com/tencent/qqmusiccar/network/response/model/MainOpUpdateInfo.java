/*
 * Wraps a single int flag and parcels it as one int. The class defines named values 0 to 3, but
 * setFlag and the Parcel constructor store any int without checking it against them. As in the
 * sibling models, every accessor and parcel method first checks a bit of SwordSwitches.switches4
 * and may be answered by SwordProxy instead of its body.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainOpUpdateInfo implements Parcelable {

    private static final String TAG = "MainOpUpdateInfo";

    /**
     * An instance built with the no-arg constructor has flag 0, which equals UPDATE_VAULE.
     */
    private int flag;

    /*
    强制更新
     */
    public static final int UPDATE_VAULE = 0;
    /*
        不需要更新
     */
    public static final int NO_UPDATE_VAULE = 1;
    /*
        自如更新
     */
    public static final int NO_UPDATE_SELF_VAULE = 2;
    /*
        按钮更新
     */
    public static final int NO_UPDATE_BUTTON_VAULE = 3;

    /**
     * MainOpTuijianInfo's readParcelable rebuilds the noupdate child through this CREATOR. Without
     * a supported proxy result, it calls the public Parcel constructor.
     */
    public static final Creator<MainOpUpdateInfo> CREATOR = new Creator<MainOpUpdateInfo>() {
        public MainOpUpdateInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[733] >> 1 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(source, this, 39466);
                if (ret.isSupported) {
                    return (MainOpUpdateInfo) ret.result;
                }
            }
            return new MainOpUpdateInfo(source);
        }

        public MainOpUpdateInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[733] >> 2 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(size, this, 39467);
                if (ret.isSupported) {
                    return (MainOpUpdateInfo[]) ret.result;
                }
            }
            return new MainOpUpdateInfo[size];
        }
    };

    public MainOpUpdateInfo() {
    }

    public int getFlag() {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 7 of one byte. For b = -1, which has every bit set, -1 >> 7 = -1 and -1 & 1 =
        // 1, so the check passes.
        if (switches4 != null && (switches4[694] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39160);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.flag;
    }

    public void setFlag(int flag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[695] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(flag, (Object) this, 39161);
            if (ret.isSupported) {
                return;
            }
        }
        this.flag = flag;
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[694] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39158);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[694] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39159);
            if (ret.isSupported) {
                return;
            }
        }
        // The whole parcel form is this one int, read back with readInt in the Parcel constructor,
        // so the two must change together.
        dest.writeInt(this.flag);
    }

    /**
     * Public, unlike MainOpSingerInfo's Parcel constructor, so callers can also build an instance
     * directly from a Parcel positioned at this int.
     */
    public MainOpUpdateInfo(Parcel in) {
        this.flag = in.readInt();
    }
}
