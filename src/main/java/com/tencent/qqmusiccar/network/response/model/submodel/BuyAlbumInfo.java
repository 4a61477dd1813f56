/*
 * Holds a list of BuyAlbumItem entries and carries it across an Android Parcel. writeToParcel
 * writes the list, and CREATOR rebuilds an instance through the Parcel constructor, which reads
 * the list back. Every method other than the constructors first tests one bit of
 * SwordSwitches.switches4. When that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result, or simply returns, instead of running its own body.
 */
package com.tencent.qqmusiccar.network.response.model.submodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.item.BuyAlbumItem;

import java.util.ArrayList;

public class BuyAlbumInfo implements Parcelable {

    /**
     * Stays null after the no-arg constructor until it is set or read from a parcel.
     */
    private ArrayList<BuyAlbumItem> albumlist;

    public BuyAlbumInfo() {
    }

    public ArrayList<BuyAlbumItem> getAlbumlist() {
        byte[] switches4 = SwordSwitches.switches4;
        // Shifting, then masking with 1, isolates one bit: (b >> 3) & 1 is 1 only when bit 3 of
        // byte 699 is set, for example when the byte holds 8. A null switch array bypasses the
        // proxy, so the plain field is returned.
        if (switches4 != null && (switches4[699] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39196);
            if (proxyResult.isSupported) {
                return (ArrayList<BuyAlbumItem>) proxyResult.result;
            }
        }
        return albumlist;
    }

    public void setAlbumlist(ArrayList<BuyAlbumItem> albumlist) {
        byte[] switches4 = SwordSwitches.switches4;
        // Because && short-circuits, the proxy is consulted only when the bit is set. If the proxy
        // reports support, the field keeps its old value.
        if (switches4 != null && (switches4[699] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(albumlist, this, 39197).isSupported) {
            return;
        }
        this.albumlist = albumlist;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[699] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39198);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Both arguments are boxed into one array for the proxy, so flags travels as an Integer.
        if (switches4 != null && (switches4[699] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39199).isSupported) {
            return;
        }
        // This single list write is the whole wire format, so the Parcel constructor's single read
        // must stay in step with it.
        dest.writeList(this.albumlist);
    }

    public BuyAlbumInfo(Parcel in) {
        // BuyAlbumItem's class loader is passed so the list elements can be unmarshalled. Unlike
        // the other methods, this constructor runs no switch check.
        this.albumlist = in.readArrayList(BuyAlbumItem.class.getClassLoader());
    }

    public static final Creator<BuyAlbumInfo> CREATOR = new Creator<BuyAlbumInfo>() {
        @Override
        public BuyAlbumInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // Byte 702 bit 0 gates parcel reconstruction; when no proxy handles it, the Parcel
            // constructor does the reading.
            if (switches4 != null && (switches4[702] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39217);
                if (proxyResult.isSupported) {
                    return (BuyAlbumInfo) proxyResult.result;
                }
            }
            return new BuyAlbumInfo(source);
        }

        @Override
        public BuyAlbumInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[702] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 39218);
                if (proxyResult.isSupported) {
                    return (BuyAlbumInfo[]) proxyResult.result;
                }
            }
            // Returns an array whose slots are all null, ready for the caller to fill.
            return new BuyAlbumInfo[size];
        }
    };
}
