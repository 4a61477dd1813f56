/*
 * Holds twenty response values, fourteen ints and six strings, and moves them through an Android
 * Parcel. The parcel constructor reads them in a fixed order, writeToParcel writes them in that
 * same order after the superclass data, and CREATOR rebuilds instances from a parcel. Every method
 * except the constructor first tests one bit of the shared SwordSwitches.switches4 array. When
 * that bit is set and SwordProxy reports isSupported, the proxy's result replaces the method's own
 * work; otherwise the getters return their field and isInadequateFail derives a flag from the
 * failure status.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongDownloadNotifyInfo extends BaseInfo {
    private int code = -1;
    private String msg;
    private int pdl;
    private int premain;
    private String paylimittips;
    private String paydowntips;
    private String vipsongtips;
    private String actionsheettips;
    private int pneed;
    private int pneedbuy;
    private int isbuy;
    private int srepeat;
    private int cd;
    private int iHisBuy;
    private int iHisDown;
    private String purchaseCode;
    private int ialertid;
    private int sqremain;
    private int dopass;
    private int failstatus;
    private final int INADEQUATE_ERROR_STATUS = 1;

    /**
     * Each getter follows this pattern. If switches4 exists and bit 7 of byte 695 is set, the call
     * goes to SwordProxy with this object and id 39168, and a supported result is unboxed, so it
     * must be a non-null Integer or the getter throws. In every other case, including a null
     * switches4, the stored field is returned.
     */
    public int getCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[695] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39168);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.code;
    }

    /**
     * The switch bit advances by one per method, in step with the proxy id. Id 39168 used byte 695
     * bit 7, so id 39169 moves on to byte 696 bit 0, and getSrepeat's id 39176 takes bit 7 of that
     * byte.
     */
    public int getIalertid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39169);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.ialertid;
    }

    public int getDopass() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39170);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.dopass;
    }

    public int getSqremain() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39171);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.sqremain;
    }

    public String getPurchaseCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39172);
            if (result.isSupported) {
                // String getters only cast the proxied result, so a supported null comes back as
                // null instead of throwing. The fallback field may also be null if a null string
                // was read from the parcel.
                return (String) result.result;
            }
        }
        return this.purchaseCode;
    }

    public int getiHisDown() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39173);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.iHisDown;
    }

    public int getiHisBuy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39174);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.iHisBuy;
    }

    public int getCd() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39175);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.cd;
    }

    public int getSrepeat() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[696] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39176);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.srepeat;
    }

    public int getIsbuy() {
        byte[] switches4 = SwordSwitches.switches4;
        // Byte 697 starts again at bit 0 for id 39177, because getSrepeat used the last bit of
        // byte 696.
        if (switches4 != null && ((switches4[697] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39177);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.isbuy;
    }

    public int getPneedbuy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39178);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.pneedbuy;
    }

    public int getPneed() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39179);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.pneed;
    }

    public int getPremain() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39180);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.premain;
    }

    public int getPdl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39181);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.pdl;
    }

    public String getPaylimittips() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39182);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.paylimittips;
    }

    public String getPaydowntips() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39183);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.paydowntips;
    }

    public String getVipsongtips() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[697] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39184);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.vipsongtips;
    }

    public String getActionsheettips() {
        byte[] switches4 = SwordSwitches.switches4;
        // Byte 698 starts at bit 0 here for id 39185, after getVipsongtips took bit 7 of byte 697.
        if (switches4 != null && ((switches4[698] & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39185);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.actionsheettips;
    }

    /**
     * Returns failstatus, which is the last int that the constructor reads and that writeToParcel
     * writes.
     */
    public int getDownloadFailStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[698] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39186);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.failstatus;
    }

    /**
     * True only when the failure status equals 1: a failstatus of 1 gives true, and 0 or 2 give
     * false.
     */
    public boolean isInadequateFail() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[698] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39187);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The status is fetched through getDownloadFailStatus rather than read from the field, so
        // a proxied value for that getter also decides this result.
        return getDownloadFailStatus() == 1;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Moving, adding or
     * dropping a single read shifts every later value, so a string could be read where an int was
     * written. Unlike the other methods, this constructor runs no switch or proxy check.
     */
    public SongDownloadNotifyInfo(Parcel parcel) {
        this.code = parcel.readInt();
        // readString returns null when a null string was written, so any of the six String fields
        // may end up null.
        this.msg = parcel.readString();
        this.pdl = parcel.readInt();
        this.premain = parcel.readInt();
        this.paylimittips = parcel.readString();
        this.paydowntips = parcel.readString();
        this.vipsongtips = parcel.readString();
        this.actionsheettips = parcel.readString();
        this.pneed = parcel.readInt();
        this.pneedbuy = parcel.readInt();
        this.isbuy = parcel.readInt();
        this.srepeat = parcel.readInt();
        this.cd = parcel.readInt();
        this.iHisBuy = parcel.readInt();
        this.iHisDown = parcel.readInt();
        this.purchaseCode = parcel.readString();
        this.ialertid = parcel.readInt();
        this.sqremain = parcel.readInt();
        this.dopass = parcel.readInt();
        this.failstatus = parcel.readInt();
    }

    /**
     * Android's Parcelable machinery uses this creator to rebuild instances from a parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<SongDownloadNotifyInfo> CREATOR = new Parcelable.Creator<SongDownloadNotifyInfo>() {
        @Override
        public SongDownloadNotifyInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[643] >> 6) & 1) > 0) {
                // Inside this anonymous class, this is the creator rather than a
                // SongDownloadNotifyInfo, and the parcel itself is the argument passed to the
                // proxy.
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 38751);
                if (result.isSupported) {
                    return (SongDownloadNotifyInfo) result.result;
                }
            }
            return new SongDownloadNotifyInfo(parcel);
        }

        @Override
        public SongDownloadNotifyInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[643] >> 7) & 1) > 0) {
                // The array size is boxed so it can be passed as the proxy's single Object
                // argument.
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38752);
                if (result.isSupported) {
                    return (SongDownloadNotifyInfo[]) result.result;
                }
            }
            // Each slot of the new array starts out null.
            return new SongDownloadNotifyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[698] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39188);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A value of 0 tells Android that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[698] >> 4) & 1) > 0) {
            // Both arguments reach the proxy in one array through proxyMoreArgs. When it reports
            // support, the method writes nothing at all, not even the superclass data.
            if (SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 39189).isSupported) {
                return;
            }
        }
        // The superclass data goes in first, so the twenty field values follow it in the parcel.
        super.writeToParcel(parcel, flags);
        // This write order is the contract with the parcel constructor, and the two lists must
        // change together. For example, code is written first and failstatus last, and they are
        // read back in that same order.
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
        parcel.writeInt(this.pdl);
        parcel.writeInt(this.premain);
        parcel.writeString(this.paylimittips);
        parcel.writeString(this.paydowntips);
        parcel.writeString(this.vipsongtips);
        parcel.writeString(this.actionsheettips);
        parcel.writeInt(this.pneed);
        parcel.writeInt(this.pneedbuy);
        parcel.writeInt(this.isbuy);
        parcel.writeInt(this.srepeat);
        parcel.writeInt(this.cd);
        parcel.writeInt(this.iHisBuy);
        parcel.writeInt(this.iHisDown);
        parcel.writeString(this.purchaseCode);
        parcel.writeInt(this.ialertid);
        parcel.writeInt(this.sqremain);
        parcel.writeInt(this.dopass);
        parcel.writeInt(this.failstatus);
    }
}
