/*
 * Holds five int fields and one string as public fields, and round-trips them through Android
 * Parcels. Only nextpage has a getter; callers read and write the other fields directly.
 * getNextpage, describeContents, writeToParcel and both CREATOR methods first test a bit of
 * SwordSwitches.switches4 and use the SwordProxy result when it reports isSupported. The parcel
 * holds ret, sum, dir, ein, nextpage, result_priority in that order, mixing writeInt and
 * writeString.
 */
package com.tencent.qqmusiccar.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchResultMeta implements Parcelable {
    /**
     * After the no-argument constructor, the int fields are 0 and dir is null.
     */
    public int ret;
    public int sum;
    public String dir;
    public int ein;
    public int nextpage;
    public int result_priority;

    public SearchResultMeta() {
    }

    public int getNextpage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[579] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38239);
            if (result.isSupported) {
                // Unboxing needs a non-null Integer from the proxy.
                return ((Integer) result.result).intValue();
            }
        }
        // Reading the public field directly skips the switch test that this getter performs.
        return this.nextpage;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[579] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38237);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[579] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38238).isSupported) {
            return;
        }
        // Both the type and the position of each slot must match the constructor; reading an int
        // where a string was written would misread every later field.
        parcel.writeInt(this.ret);
        parcel.writeInt(this.sum);
        parcel.writeString(this.dir);
        parcel.writeInt(this.ein);
        parcel.writeInt(this.nextpage);
        parcel.writeInt(this.result_priority);
    }

    /**
     * Reads ints and the string in exactly the writeToParcel order; this path has no switch test.
     */
    public SearchResultMeta(Parcel in) {
        this.ret = in.readInt();
        this.sum = in.readInt();
        this.dir = in.readString();
        this.ein = in.readInt();
        this.nextpage = in.readInt();
        this.result_priority = in.readInt();
    }

    public static final Parcelable.Creator<SearchResultMeta> CREATOR = new Parcelable.Creator<SearchResultMeta>() {
        @Override
        public SearchResultMeta createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 4 & 1) > 0) {
                // When the proxy's result is supported, the parcel is not read by this method.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38213);
                if (result.isSupported) {
                    return (SearchResultMeta) result.result;
                }
            }
            return new SearchResultMeta(in);
        }

        @Override
        public SearchResultMeta[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38214);
                if (result.isSupported) {
                    return (SearchResultMeta[]) result.result;
                }
            }
            // The new array holds only nulls.
            return new SearchResultMeta[size];
        }
    };
}
