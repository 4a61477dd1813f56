/*
 * Parcelable report payload that extends BaseInfo and holds an integer code, a text, a timestamp
 * and a duration. writeToParcel and the Parcel constructor must use the same order: int, string,
 * long, long. CREATOR rebuilds instances through that constructor. Only these four fields cross
 * the parcel; nothing from BaseInfo is written here. Every method except the constructors can be
 * served by SwordProxy when its bit in switches7 is set.
 */
package com.tencent.qqmusic.innovation.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseJsonInfo extends BaseInfo implements Parcelable {
    private int code;
    /**
     * New instances start with empty text, but after unparceling this holds whatever readString
     * returns, which is null if null was written.
     */
    private String text = "";
    private long timestamp;
    private long duration;

    public BaseJsonInfo() {
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[602] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 72020);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[602] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 72021).isSupported) {
            return;
        }
        dest.writeInt(this.code);
        dest.writeString(this.text);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.duration);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    public BaseJsonInfo(Parcel in) {
        this.code = in.readInt();
        this.text = in.readString();
        this.timestamp = in.readLong();
        this.duration = in.readLong();
    }

    public static final Creator<BaseJsonInfo> CREATOR = new Creator<BaseJsonInfo>() {
        @Override
        public BaseJsonInfo createFromParcel(Parcel source) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[599] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 71996);
                if (proxyResult.isSupported) {
                    return (BaseJsonInfo) proxyResult.result;
                }
            }
            return new BaseJsonInfo(source);
        }

        @Override
        public BaseJsonInfo[] newArray(int size) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[599] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 71997);
                if (proxyResult.isSupported) {
                    return (BaseJsonInfo[]) proxyResult.result;
                }
            }
            // Returns an array of size null slots, as Parcelable array reading expects.
            return new BaseJsonInfo[size];
        }
    };
}
