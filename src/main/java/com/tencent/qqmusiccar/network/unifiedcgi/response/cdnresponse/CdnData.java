/*
 * Carries a CDN query result (server IP lists, a message, a return code, two test-file strings and
 * a uin) and moves it across Android Parcels. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. CREATOR is how the platform rebuilds instances, including when
 * Modulecdn reads its nested data. Each getter, setter, writeToParcel, describeContents and
 * CREATOR method first checks one bit of SwordSwitches.switches4. When that bit is set and
 * SwordProxy reports isSupported, the proxy's result or a no-op replaces the normal work. The two
 * constructors are never proxied.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.cdnresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class CdnData implements Parcelable {
    /**
     * Parcel looks this field up by the name CREATOR, so it must stay public, static and named
     * exactly this.
     */
    public static final Parcelable.Creator<CdnData> CREATOR = new Parcelable.Creator<CdnData>() {

        @Override // android.os.Parcelable.Creator
        public CdnData createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[550] >> 1 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 38002);
                if (proxyOneArg.isSupported) {
                    return (CdnData) proxyOneArg.result;
                }
            }
            // Unless proxied, delegates to the Parcel constructor, which reads the fields back in
            // write order.
            return new CdnData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CdnData[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[550] >> 2 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 38003);
                if (proxyOneArg.isSupported) {
                    return (CdnData[]) proxyOneArg.result;
                }
            }
            // Returns an array of i null slots for the caller to fill.
            return new CdnData[i];
        }
    };
    private ArrayList<String> freeflowsip;
    private String msg;
    private int retcode;
    private ArrayList<String> sip;
    private String testfile2g;
    private String testfilewifi;
    private String uin;

    /**
     * Leaves the strings and lists null and retcode 0 until the setters assign them.
     */
    public CdnData() {
    }

    public ArrayList<String> getFreeflowsip() {
        byte[] switches4 = SwordSwitches.switches4;
        // Unless proxied, returns the stored list itself rather than a copy, so caller edits show
        // in this object.
        if (switches4 != null && (switches4[547] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37983);
            if (proxyOneArg.isSupported) {
                // The proxy result is cast unchecked to ArrayList; a result of another type would
                // throw ClassCastException here.
                return (ArrayList) proxyOneArg.result;
            }
        }
        return this.freeflowsip;
    }

    public String getMsg() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37985);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.msg;
    }

    public int getRetcode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37987);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.retcode;
    }

    public ArrayList<String> getSip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37989);
            if (proxyOneArg.isSupported) {
                return (ArrayList) proxyOneArg.result;
            }
        }
        return this.sip;
    }

    public String getTestfile2g() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37991);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.testfile2g;
    }

    public String getTestfilewifi() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[549] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37993);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.testfilewifi;
    }

    public String getUin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[549] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37995);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.uin;
    }

    /**
     * Stores the caller's list by reference without copying; later changes by the caller alter
     * this object too.
     */
    public void setFreeflowsip(ArrayList<String> freeflowsip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[547] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(freeflowsip, this, 37982).isSupported) {
            return;
        }
        this.freeflowsip = freeflowsip;
    }

    public void setMsg(String msg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[547] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 37984).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public void setRetcode(int retcode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(retcode), this, 37986).isSupported) {
            return;
        }
        this.retcode = retcode;
    }

    public void setSip(ArrayList<String> sip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(sip, this, 37988).isSupported) {
            return;
        }
        this.sip = sip;
    }

    public void setTestfile2g(String testfile2g) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(testfile2g, this, 37990).isSupported) {
            return;
        }
        this.testfile2g = testfile2g;
    }

    public void setTestfilewifi(String testfilewifi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[548] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(testfilewifi, this, 37992).isSupported) {
            return;
        }
        this.testfilewifi = testfilewifi;
    }

    public void setUin(String uin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[549] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(uin, this, 37994).isSupported) {
            return;
        }
        this.uin = uin;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // A supported proxy call replaces the whole write, so none of this object's fields reach
        // the Parcel from this method.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[549] >> 4 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 37997).isSupported) {
                return;
            }
        }
        // The write order is freeflowsip, msg, retcode, sip, testfile2g, testfilewifi, uin.
        // Changing this order without the same change in the Parcel constructor shifts every later
        // read.
        parcel.writeStringList(this.freeflowsip);
        parcel.writeString(this.msg);
        parcel.writeInt(this.retcode);
        parcel.writeStringList(this.sip);
        parcel.writeString(this.testfile2g);
        parcel.writeString(this.testfilewifi);
        parcel.writeString(this.uin);
    }

    public CdnData(Parcel parcel) {
        // writeStringList and writeString accept null, and createStringArrayList and readString
        // return it as null, so unset fields survive the round trip.
        this.freeflowsip = parcel.createStringArrayList();
        this.msg = parcel.readString();
        // retcode is a raw int between the list and string reads; reading it out of turn misaligns
        // all fields after it.
        this.retcode = parcel.readInt();
        this.sip = parcel.createStringArrayList();
        this.testfile2g = parcel.readString();
        this.testfilewifi = parcel.readString();
        this.uin = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[549] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37996);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // 0 declares that the written data holds no file descriptors, which fits fields that are
        // only strings, string lists and an int.
        return 0;
    }
}
