/*
 * Carries one singer record (singerId, singerMid, singerName and singerPic) and flattens it to and
 * from an Android Parcel. Each public method and each CREATOR method first checks its own bit in
 * SwordSwitches.switches4. When that bit is set, SwordProxy is asked first, and a result marked
 * isSupported short-circuits the method. The Parcel constructor is private, so a parcel is turned
 * back into an object only through CREATOR. That constructor must read the fields in the order
 * writeToParcel writes them.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainOpSingerInfo implements Parcelable {

    public static final String TAG = "MainOpSingerInfo";

    private long singerId;

    private String singerMid;

    private String singerName;

    private String singerPic;

    /**
     * This CREATOR is the only route from a Parcel back to an object, because the Parcel
     * constructor is private. MainOpTuijianInfo's singers list is rebuilt element by element
     * through it.
     */
    public static final Creator<MainOpSingerInfo> CREATOR = new Creator<MainOpSingerInfo>() {
        public MainOpSingerInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[687] >> 6 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(source, this, 39103);
                if (ret.isSupported) {
                    return (MainOpSingerInfo) ret.result;
                }
            }
            return new MainOpSingerInfo(source);
        }

        public MainOpSingerInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            // For a signed byte such as -128, shifting right by 7 gives -1 and & 1 still yields 1,
            // so the sign bit is read correctly.
            if (switches4 != null && (switches4[687] >> 7 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(size, this, 39104);
                if (ret.isSupported) {
                    return (MainOpSingerInfo[]) ret.result;
                }
            }
            // The new array has all slots null until the caller fills them.
            return new MainOpSingerInfo[size];
        }
    };

    public MainOpSingerInfo() {
    }

    public long getSingerId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[708] >> 4 & 1) > 0) {
            // null is passed as the proxy argument and ret.result is unboxed as a Long, so a
            // supported result must be a non-null Long.
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39269);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.singerId;
    }

    public String getSingerMid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[708] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39271);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.singerMid;
    }

    public String getSingerName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[709] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39273);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.singerName;
    }

    public String getSingerPic() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[709] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39275);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.singerPic;
    }

    public void setSingerId(long singerId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[708] >> 5 & 1) > 0) {
            // The long is boxed with Long.valueOf so it fits the single Object argument of
            // proxyOneArg.
            SwordProxyResult ret = SwordProxy.proxyOneArg(Long.valueOf(singerId), (Object) this, 39270);
            if (ret.isSupported) {
                return;
            }
        }
        this.singerId = singerId;
    }

    public void setSingerMid(String singerMid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[708] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(singerMid, (Object) this, 39272);
            if (ret.isSupported) {
                return;
            }
        }
        this.singerMid = singerMid;
    }

    public void setSingerName(String singerName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[709] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(singerName, (Object) this, 39274);
            if (ret.isSupported) {
                return;
            }
        }
        this.singerName = singerName;
    }

    public void setSingerPic(String singerPic) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[709] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(singerPic, (Object) this, 39276);
            if (ret.isSupported) {
                return;
            }
        }
        this.singerPic = singerPic;
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[709] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39277);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[709] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39278);
            if (ret.isSupported) {
                return;
            }
        }
        // Written in the order singerId, singerMid, singerName, singerPic, which the private
        // constructor reads in the same sequence. Null strings survive because writeString and
        // readString both encode null.
        dest.writeLong(this.singerId);
        dest.writeString(this.singerMid);
        dest.writeString(this.singerName);
        dest.writeString(this.singerPic);
    }

    /**
     * If the parcel is positioned elsewhere, or was written by another type, the fields come back
     * shifted and meaningless, since nothing marks where each one begins.
     */
    private MainOpSingerInfo(Parcel in) {
        this.singerId = in.readLong();
        this.singerMid = in.readString();
        this.singerName = in.readString();
        this.singerPic = in.readString();
    }
}
