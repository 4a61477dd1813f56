/*
 * Holds a search-response pair, the string word and the int type, and moves it between Android
 * components as a Parcelable. Both fields are public and have no accessors, so callers read and
 * write them directly. Only the Parcelable members check a switch bit and offer the call to the
 * proxy. writeToParcel writes word and then type, and the Parcel constructor reached through
 * CREATOR reads them back in that order.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// Every member first offers the call to the Sword patch proxy when its switch bit is set.
public class SearchResultBodyQcItem implements Parcelable {
    public String word;
    public int type;

    public SearchResultBodyQcItem() {

    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[656] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38854);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Zero means no file descriptors; only a string and an int are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[656] >> 6 & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38855).isSupported) {
            // word goes first and type second; the Parcel constructor depends on this order.
            parcel.writeString(this.word);
            parcel.writeInt(this.type);
        }
    }

    public static final Parcelable.Creator<SearchResultBodyQcItem> CREATOR = new Parcelable.Creator<SearchResultBodyQcItem>() {
        @Override // android.os.Parcelable.Creator
        public SearchResultBodyQcItem createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[656] >> 7 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 38856);
                if (proxyOneArg.isSupported) {
                    return (SearchResultBodyQcItem) proxyOneArg.result;
                }
            }
            // Delegates to the Parcel constructor, which reads the two values in write order.
            return new SearchResultBodyQcItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SearchResultBodyQcItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[657] & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38857);
                if (proxyOneArg.isSupported) {
                    return (SearchResultBodyQcItem[]) proxyOneArg.result;
                }
            }
            // The new array has all slots null.
            return new SearchResultBodyQcItem[size];
        }
    };

    /**
     * Reads the string before the int to match writeToParcel. Swapping the two reads would take
     * the string's slot as the int and misalign both values.
     */
    public SearchResultBodyQcItem(Parcel parcel) {
        this.word = parcel.readString();
        this.type = parcel.readInt();
    }
}
