/*
 * Identifies a song by its id and numeric type, with equality and hashing over both fields and
 * Android Parcel support so keys can be passed between components. Each overridden method first
 * tests a bit in SwordSwitches.switches5. When SwordProxy reports the call as supported, the
 * method returns the proxy's result instead of running its own body. writeToParcel and the Parcel
 * constructor must stay in step: a long, then an int, read in the same order they are written.
 */
package com.tencent.qqmusic.openapisdk.business_common;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongKey implements Parcelable {
    public long songId;

    public int songType;

    public SongKey(long songId, int songType) {
        this.songId = songId;
        this.songType = songType;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[275] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 47008);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Two keys are equal only when both the id and the type match; any other object, including
        // null, is unequal.
        if (obj instanceof SongKey) {
            SongKey o = (SongKey) obj;
            return this.songId == o.songId && this.songType == o.songType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[276] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 47009);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Equal keys always hash equally; id 5 and type 2 give 502. The long product is narrowed
        // to int, so large ids keep only its low 32 bits.
        return (int) (songId * 100 + songType);
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[276] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 47010);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SongKey{" +
                "id=" + songId +
                ", type=" + songType +
                '}';
    }

    @Override
    public int describeContents() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[275] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 47005);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        byte[] switches5 = SwordSwitches.switches5;
        // The fields are written unless the switch bit is set and the proxy takes the call.
        if (switches5 == null || ((switches5[275] >> 5) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{parcel, flag}, this, 47006).isSupported) {
            parcel.writeLong(this.songId);
            parcel.writeInt(this.songType);
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing the order on either
     * side would misread the parcel.
     */
    public SongKey(Parcel parcel) {
        this.songId = parcel.readLong();
        this.songType = parcel.readInt();
    }

    /**
     * Used by the Parcel framework to rebuild single keys and to allocate typed arrays.
     */
    public static final Creator<SongKey> CREATOR = new Creator<SongKey>() {
        @Override
        public SongKey createFromParcel(Parcel in) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && ((switches5[275] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 47002);
                if (result.isSupported) {
                    return (SongKey) result.result;
                }
            }
            return new SongKey(in);
        }

        @Override
        public SongKey[] newArray(int size) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && ((switches5[275] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 47003);
                if (result.isSupported) {
                    return (SongKey[]) result.result;
                }
            }
            return new SongKey[size];
        }
    };
}
