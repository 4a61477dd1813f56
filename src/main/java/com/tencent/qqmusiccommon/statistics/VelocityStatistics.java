/*
 * Builds statistics records either for command 1000012 click and item events or for a caller-given
 * command that carries an error code, a cid and detail text. The setters add fields as the caller
 * learns them. As a Parcelable, the record appends a version number and a duration after whatever
 * the base class writes, and it reads them back in the same order.
 */
package com.tencent.qqmusiccommon.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VelocityStatistics extends StaticsXmlBuilder {

    /**
     * Static, so every instance shares it; the parcel constructor assigns it from the value it
     * reads.
     */
    private static int parcelVersion = 10;


    private final String clickTypeKey = "clicktype";
    private final String itemTypeKey = "itemtype";
    /**
     * Mirrors the last value put under "err" by the error constructor or by setErrorCode.
     */
    private int err = 0;
    private long duration;
    /**
     * wns以及cgi类型位
     */
    private boolean wns;
    private boolean cidType;

    public static final Parcelable.Creator<VelocityStatistics> CREATOR = new Parcelable.Creator<VelocityStatistics>() {

        @Override
        public VelocityStatistics createFromParcel(Parcel parcel) {
            // When bit 7 of switches3[1390] is set and the proxy reports support, its object is
            // returned instead of one built from the parcel.
            if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1390] >> 7 & 0x1) > 0)) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 33528);
                if (result.isSupported) {
                    return (VelocityStatistics) result.result;
                }
            }
            return new VelocityStatistics(parcel);
        }

        @Override
        public VelocityStatistics[] newArray(int size) {
            if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1391] & 0x1) > 0)) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 33529);
                if (result.isSupported) {
                    return (VelocityStatistics[]) result.result;
                }
            }
            return new VelocityStatistics[size];
        }
    };

    public void setCidType(boolean state) {
        if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1382] >> 1 & 0x1) > 0) && (SwordProxy.proxyOneArg(state, this, 33458).isSupported)) {
            return;
        }

        // The flag is inverted on the wire: true records cidtype 0 and false records 1.
        this.cidType = state;
        if(state){
            putInt("cidtype",0);
        }
        else{
            putInt("cidtype",1);
        }
    }

    public VelocityStatistics(long clickType, long itemType) {
        super(1000012);

        putLong(clickTypeKey, clickType);
        putLong(itemTypeKey, itemType);

    }


    public void setWns(boolean state) {
        if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1382] & 0x1) > 0) && (SwordProxy.proxyOneArg(state, this, 33457).isSupported)) {
            return;
        }
        this.wns = state;
        //0表示使用cgi
        if(state){
            putInt("wns",1);
        }
        else{
            putInt("wns",0);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1383] >> 3 & 0x1) > 0) && (SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 33468).isSupported)) {
            return;
        }
        // The base fields must come first because the parcel constructor calls super(parcel)
        // before it reads the version and duration; changing either order misaligns the read.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(parcelVersion);
        parcel.writeLong(duration);
    }

    public VelocityStatistics(int cmd, long cid, int ecode, final String errDetail) {
        super(cmd);
        err = ecode;
        // The cid is stored as decimal text, so 123 becomes "123".
        putString("cid",String.valueOf(cid));
        putInt("err", ecode);
        putString("url",errDetail);
    }

    /**
     * The answer's result code, recorded under "err" as the error-report constructor does.
     */
    public void setErrorCode(int errorCode) {
        err = errorCode;
        putInt("err", errorCode);
    }

    /**
     * Whether the request failed, recorded under "error" as 1 or 0.
     */
    public void setError(Boolean error) {
        // Boolean.TRUE.equals makes a null argument count as false, so null records 0.
        putInt("error", Boolean.TRUE.equals(error) ? 1 : 0);
    }

    public VelocityStatistics(Parcel parcel) {
        super(parcel);
        // These reads must match writeToParcel: the int version, then the long duration.
        parcelVersion = parcel.readInt();
        duration = parcel.readLong();
    }

}
