/*
 * Extends SongKey with an extra id, a switch value, an extra size, a flag, a level, a timestamp
 * and an asset marker. Only id, type, extraId and switchValue travel through a Parcel, so an
 * unparceled key has the other fields at their defaults. equals checks a wider set of fields than
 * SongKey, while hashCode is inherited and still uses only id and type. As in SongKey, each
 * overridden method first offers the call to SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusic.business.song;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongKeyEx extends SongKey {

    /**
     * This creator follows the same proxy-first pattern as SongKey's, but builds a SongKeyEx so
     * that the extra parcel fields are read as well.
     */
    public static final Creator<SongKeyEx> CREATOR = new Creator<SongKeyEx>() {
        @Override
        public SongKeyEx createFromParcel(Parcel parcel) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[219] >> 1) & 1) <= 0) {
                return new SongKeyEx(parcel);
            }
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 1754);
            if (proxyResult.isSupported) {
                return (SongKeyEx) proxyResult.result;
            }
            return new SongKeyEx(parcel);
        }

        @Override
        public SongKeyEx[] newArray(int size) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[219] >> 2) & 1) <= 0) {
                return new SongKeyEx[size];
            }
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 1755);
            if (proxyResult.isSupported) {
                return (SongKeyEx[]) proxyResult.result;
            }
            return new SongKeyEx[size];
        }
    };

    public static int counter;
    public long extraId;
    private boolean flagged;
    private int level;
    private long timestamp;
    private int switchValue;
    private long extraSize;
    private boolean asset;

    /**
     * asset has no parameter and is false for every key built through this constructor.
     */
    public SongKeyEx(long songId, int songType, long extraId, int switchValue, long extraSize, boolean flagged, long timestamp, int level) {
        super(songId, songType);
        this.asset = false;
        this.switchValue = 0;
        this.extraSize = 0;
        this.extraId = extraId;
        this.switchValue = switchValue;
        this.extraSize = extraSize;
        this.flagged = flagged;
        this.timestamp = timestamp;
        this.level = level;
    }

    /**
     * Reads the SongKey fields through super first, then extraId and switchValue, mirroring
     * writeToParcel. flagged, level, timestamp, extraSize and asset are not in the parcel, so they
     * come back as false, 0, 0, 0 and false.
     */
    public SongKeyEx(Parcel parcel) {
        super(parcel);
        this.asset = false;
        this.switchValue = 0;
        this.extraSize = 0;
        this.extraId = parcel.readLong();
        this.switchValue = parcel.readInt();
    }

    /**
     * Fills the remaining fields with fixed values and reuses id and type: SongKeyEx(7, 3, 9) gets
     * extraId 9, switchValue 1, extraSize 0, flagged false, timestamp 7 and level 3.
     */
    public SongKeyEx(long songId, int songType, long extraId) {
        this(songId, songType, extraId, 1, 0, false, songId, songType);
    }

    /**
     * Compares id, type, switchValue, extraSize and asset; extraId, flagged, timestamp and level
     * do not count. Keys that are equal here share id and type, so the inherited hashCode gives
     * them the same value.
     */
    public boolean equals(Object obj) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[219] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, this, 1758);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!(obj instanceof SongKeyEx)) {
            return false;
        }
        SongKeyEx songKeyEx = (SongKeyEx) obj;
        if (this.songId == songKeyEx.songId && this.songType == songKeyEx.songType && this.switchValue == songKeyEx.switchValue && this.extraSize == songKeyEx.extraSize && this.asset == songKeyEx.asset) {
            return true;
        }
        return false;
    }

    public int describeContents() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[219] >> 3) & 1) <= 0) {
            return 0;
        }
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1756);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return 0;
    }

    /**
     * The extra fields are written after the SongKey fields, so the Parcel constructor can read
     * them back through super first.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[219] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 1757).isSupported) {
            super.writeToParcel(parcel, flags);
            parcel.writeLong(this.extraId);
            parcel.writeInt(this.switchValue);
        }
    }

    public String toString() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[220] >> 6) & 1) <= 0) {
            return "id " + this.songId + " type: " + this.songType + " switch: " + this.switchValue + " asset:" + this.asset;
        }
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1767);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "id " + this.songId + " type: " + this.songType + " switch: " + this.switchValue + " asset:" + this.asset;
    }

}
