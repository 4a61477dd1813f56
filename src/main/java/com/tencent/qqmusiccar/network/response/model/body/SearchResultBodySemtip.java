/*
 * Holds the input-box tip shown with a search result: an int display value and a tip string. It
 * travels inside SearchResultBody through writeParcelable and readParcelable. Each Parcelable
 * method checks one bit of SwordSwitches.switches4 and defers to SwordProxy when the bit is set
 * and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 输入框下tab
 */

public class SearchResultBodySemtip implements Parcelable {

    /**
     * Copied as a plain int; its values are not checked here.
     */
    public int display;
    public String tip;

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[721] >> 5) & 1) <= 0) {
            return 0;
        }
        // A supported proxy result must be a non-null Integer, or the unboxing throws.
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39374);
        return result.isSupported ? ((Integer) result.result).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[721] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39375).isSupported) {
            return;
        }
        // Writes the int first and the string second. The constructor reads them back in that same
        // order, and the string may be null.
        parcel.writeInt(this.display);
        parcel.writeString(this.tip);
    }

    public static final Creator<SearchResultBodySemtip> CREATOR = new Creator<SearchResultBodySemtip>() {

        @Override
        public SearchResultBodySemtip createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches4;
            if (switches == null || ((switches[714] >> 5) & 1) <= 0) {
                return new SearchResultBodySemtip(parcel);
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39318);
            // The proxy sees the Parcel only when the bit is set; otherwise the constructor reads
            // it.
            return result.isSupported ? (SearchResultBodySemtip) result.result
                    : new SearchResultBodySemtip(parcel);
        }

        @Override
        public SearchResultBodySemtip[] newArray(int i) {
            byte[] switches = SwordSwitches.switches4;
            if (switches == null || ((switches[714] >> 6) & 1) <= 0) {
                return new SearchResultBodySemtip[i];
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39319);
            // Without a proxy answer this gives i empty slots; for example, i = 2 yields two
            // nulls.
            return result.isSupported ? (SearchResultBodySemtip[]) result.result
                    : new SearchResultBodySemtip[i];
        }
    };

    public SearchResultBodySemtip() {
    }

    /**
     * This constructor is public, so other code can build an instance straight from a Parcel
     * positioned at this object's data.
     */
    public SearchResultBodySemtip(Parcel parcel) {
        this.display = parcel.readInt();
        this.tip = parcel.readString();
    }
}
