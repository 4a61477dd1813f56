/*
 * Holds an IP address string and a port as a value object that can be compared, hashed, printed as
 * ip:port and passed through an Android Parcel. Parceling writes ip then port in writeToParcel,
 * and the Parcel constructor, which CREATOR calls, reads them back in that order. Most methods
 * first test a bit in SwordSwitches.switches5. When that bit is set and SwordProxy reports the
 * call as supported, the method returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.qzdownloader.downloader.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IPInfo implements Parcelable {

    /**
     * May be null; equals, hashCode and toString all cope with a null ip.
     */
    public String ip;

    public int port ;

    public IPInfo(){

    }

    @Override
    public IPInfo clone(){
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1014] >> 6 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52919);
            if(proxyResult.isSupported){
                return (IPInfo) proxyResult.result;
            }
        }
        // Builds a new instance from the current fields instead of calling super.clone, so
        // Cloneable is not needed; the ip string is shared, which is harmless because strings are
        // immutable.
        return new IPInfo(this.ip,this.port);
    }

    public boolean equalsNullSafe(String o1, String o2){
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1015] >> 1 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{o1, o2}, this, 52922);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        // Treats two nulls as equal: (null, null) gives true, (null, "a") gives false and ("a",
        // "a") gives true.
        return (o1 != null) ? o1.equals(o2) : o2 == null ? true: false;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1014] >> 7 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, this, 52920);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }

        if(this == obj){
            return true;
        }
        if(obj == null || !(obj instanceof IPInfo)){
            return false;
        }
        IPInfo other = (IPInfo) obj;

        boolean ipEqual = equalsNullSafe(other.ip, this.ip);

        return !(!ipEqual || other.port != this.port);
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null ip, so ip null with port 80 hashes to 80. Instances that are equal
        // have equal ip strings and ports, so their hashes also match, as equals requires.
        int result = (this.ip != null) ? this.ip.hashCode() : 0;
        return 31 * result + this.port;
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1015] >> 2 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52923);
            if(proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        // A null ip prints as "null", giving for example "null:80".
        return new String(this.ip + ":" + this.port);
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1015] >> 7 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52928);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1016] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 52929).isSupported){
            return;
        }
        // A null destination writes nothing instead of throwing.
        if(dest == null){
            return;
        }

        // The write order, string then int, must match the read order in the Parcel constructor;
        // otherwise ip and port would be read from the wrong positions.
        dest.writeString(this.ip);
        dest.writeInt(this.port);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<IPInfo> CREATOR = new Creator<IPInfo>() {
        @Override
        public IPInfo createFromParcel(Parcel source) {
            byte[] switches = SwordSwitches.switches5;
            if(switches != null && (switches[1014] >> 2 & 1) > 0){
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 52915);
                if(proxyResult.isSupported){
                    return (IPInfo) proxyResult.result;
                }
            }
            return new IPInfo(source);
        }

        @Override
        public IPInfo[] newArray(int size) {
            byte[] switches = SwordSwitches.switches5;
            if(switches != null && (switches[1014] >> 1 & 1) > 0){
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 52914);
                if(proxyResult.isSupported){
                    return (IPInfo[]) proxyResult.result;
                }
            }
            return new IPInfo[size];
        }
    };

    public IPInfo(String ip, int port){
        this.ip = ip;
        this.port = port;
    }

    public IPInfo(Parcel in){
        // A null parcel leaves ip null and port 0.
        if(in == null)
            return;
        this.ip = in.readString();
        this.port = in.readInt();
    }
}
