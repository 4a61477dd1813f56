/*
 * Holds a list of domain strings that XStream fills from repeated domain elements, and carries
 * that list through an Android Parcel as one serialized object. Every accessor and parcel method
 * first checks one bit of SwordSwitches.switches4. When the array exists, the bit is set and
 * SwordProxy reports the call as supported, the proxy's result replaces the normal behaviour.
 * Otherwise the method works on the field directly. writeToParcel and the private parcel
 * constructor must keep handling the same single value, or a written node cannot be read back.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class DomainwhitelistNode implements Parcelable {

    /**
     * Implicit collection: each domain child element becomes one list entry with no wrapping
     * element around them.
     */
    @XStreamImplicit(itemFieldName = "domain")
    private ArrayList<String> domain;

    public ArrayList<String> getDomain() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 5 of byte 600 gates the proxy. If the switch array is null or the bit is clear, the
        // method goes straight to the field, and it also does so when the proxy result is not
        // supported.
        if (switches4 != null && ((switches4[600] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38406);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.domain;
    }

    public void setDomain(ArrayList<String> domain) {
        byte[] switches4 = SwordSwitches.switches4;
        // Because of the && chain, proxyOneArg is only called when the array exists and bit 6 is
        // set. The field is left untouched only when the proxy also reports support.
        if (switches4 != null && ((switches4[600] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(domain, this, 38407).isSupported) {
            return;
        }
        this.domain = domain;
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[600] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38408);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        // The list is written only when the proxy path is off or declines. It goes out as one
        // Serializable, which the private constructor reads back with readSerializable.
        if (switches4 == null || ((switches4[601] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38409).isSupported)) {
            parcel.writeSerializable(this.domain);
        }
    }

    /**
     * Parcel factory. Each method lets SwordProxy answer first; otherwise it falls back to the
     * private constructor or to a plain array of the requested size.
     */
    public static final Parcelable.Creator<DomainwhitelistNode> CREATOR = new Parcelable.Creator<DomainwhitelistNode>() {
        public DomainwhitelistNode createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[634] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 38678);
                if (result.isSupported) {
                    return (DomainwhitelistNode) result.result;
                }
            }
            return new DomainwhitelistNode(parcel);
        }

        public DomainwhitelistNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[634] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38679);
                if (result.isSupported) {
                    return (DomainwhitelistNode[]) result.result;
                }
            }
            return new DomainwhitelistNode[size];
        }
    };

    public DomainwhitelistNode() {
    }

    private DomainwhitelistNode(Parcel parcel) {
        // Unchecked cast: the parcel is expected to hold, at this position, the ArrayList that
        // writeToParcel wrote.
        this.domain = (ArrayList) parcel.readSerializable();
    }
}
