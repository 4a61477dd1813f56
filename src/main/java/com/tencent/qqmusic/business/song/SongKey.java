/*
 * Identifies a song by the pair songId and songType, so it can serve as a map key and travel
 * through Android Parcels. equals and hashCode depend only on that pair. The parcel holds the long
 * id and then the int type, which is the order the Parcel constructor reads and the prefix
 * SongKeyEx builds on. Each overridden method and creator callback first checks its bit in
 * SwordSwitches.switches1 and, when it is set, lets SwordProxy supply the result. It falls back to
 * the plain code when the bit is clear or the proxy reports the call unsupported.
 */
package com.tencent.qqmusic.business.song;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongKey implements Parcelable {

    /**
     * When the proxy is off or declines, the key is built by the Parcel constructor, which must
     * read the fields in the order writeToParcel writes them.
     */
    public static final Creator<SongKey> CREATOR = new Creator<SongKey>() {
        public SongKey createFromParcel(Parcel parcel) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[218] >> 2) & 1) <= 0) {
                return new SongKey(parcel);
            }
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 1747);
            if (proxyResult.isSupported) {
                return (SongKey) proxyResult.result;
            }
            return new SongKey(parcel);
        }

        public SongKey[] newArray(int size) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[218] >> 3) & 1) <= 0) {
                return new SongKey[size];
            }
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 1748);
            if (proxyResult.isSupported) {
                return (SongKey[]) proxyResult.result;
            }
            return new SongKey[size];
        }
    };

    public long songId;
    public int songType;

    public SongKey(long songId, int songType) {
        this.songId = songId;
        this.songType = songType;
    }

    /**
     * Both id and type must match; a null obj fails the instanceof check and yields false, and a
     * SongKeyEx argument is compared on id and type alone.
     */
    public boolean equals(Object obj) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[218] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, this, 1751);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!(obj instanceof SongKey)) {
            return false;
        }
        SongKey songKey = (SongKey) obj;
        if (this.songId == songKey.songId && this.songType == songKey.songType) {
            return true;
        }
        return false;
    }

    /**
     * The hash is songId * 100 + songType, computed as a long and cast to int. For songId 5 and
     * songType 2 it is 502. Keys that are equal here share both fields, so they get the same value
     * on this path.
     */
    public int hashCode() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[218] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1752);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return (int) ((this.songId * 100) + ((long) this.songType));
    }

    public int describeContents() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[218] >> 4) & 1) <= 0) {
            return 0;
        }
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1749);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return 0;
    }

    /**
     * The condition short-circuits: the fields are written unless the bit is set and the proxy
     * reports the call supported.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[218] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 1750).isSupported) {
            parcel.writeLong(this.songId);
            parcel.writeInt(this.songType);
        }
    }

    public String toString() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[219] & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1753);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "SongKey{id=" + this.songId + ", type=" + this.songType + '}';
    }

    public SongKey(Parcel parcel) {
        this.songId = parcel.readLong();
        this.songType = parcel.readInt();
    }
}
