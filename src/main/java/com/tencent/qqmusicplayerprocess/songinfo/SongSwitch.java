/*
 * Wraps one int of switch bits for a song, reports whether each bit is on, and passes the int
 * between processes as a single Parcel value. Every hasFlag method returns false unless isEnabled
 * holds, that is, unless the value is non-negative with bit 1 set; only then does it test its own
 * bit. A value without bit 1, or with the sign bit set, therefore reads as all switches off.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class SongSwitch implements Parcelable {
    public static final Creator<SongSwitch> CREATOR = new Creator() {
        public SongSwitch createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public SongSwitch[] newArray(int i) {
            return createArray(i);
        }

        public SongSwitch parseParcel(Parcel parcel) {
            return new SongSwitch(parcel);
        }

        public SongSwitch[] createArray(int i) {
            return new SongSwitch[i];
        }
    };
    private final String tag = "SongSwitch";
    private final int flag1 = 1;
    private final int flag1024 = 1024;
    private final int flag16 = 16;
    private final int flag16384 = 16384;
    private final int flag2 = 2;
    private final int flag2048 = 2048;
    private final int flag256 = 256;
    private final int flag32 = 32;
    private final int flag4 = 4;
    private final int flag512 = 512;
    private final int flag8 = 8;
    private final int flag8192 = 8192;
    private final int flag128 = 128;
    private final int flag4096 = 4096;
    private final int flag64 = 64;
    /**
     * Starts at 0, which reads as disabled, but both constructors overwrite it.
     */
    private int flags = 0;

    public int describeContents() {
        return 0;
    }

    public SongSwitch(int i) {
        this.flags = i;
    }

    /**
     * Takes flags straight from the parcel, with no check that bit 1 is set.
     */
    public SongSwitch(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Negative values are rejected before the bit test, so the sign bit disables everything.
     */
    public boolean isEnabled() {
        if (this.flags < 0) {
            return false;
        }
        if ((this.flags & 1) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Example: flags 7 gives true for bits 2 and 4 and false for bit 8, while flags 6 lacks bit 1,
     * so all three checks are false.
     */
    public boolean hasFlag2() {
        if (!isEnabled()) {
            return false;
        }
        // Any bit below the sign bit gives a positive AND, so <= 0 just means the bit is clear.
        if ((this.flags & 2) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag4() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 4) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag8() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 8) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag16() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 16) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag32() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 32) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag64() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 64) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * These three checks test bits 20, 21 and 22 (1048576, 2097152, 4194304), values that none of
     * the named fields above holds.
     */
    public boolean hasFlag1048576() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 1048576) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag2097152() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 2097152) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag4194304() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 4194304) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * The checks are not in bit order; this one and those after it cover 128, 256, 8192, 512 and
     * 16384.
     */
    public boolean hasFlag128() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 128) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag256() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 256) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag8192() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 8192) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag512() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 512) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFlag16384() {
        if (!isEnabled()) {
            return false;
        }
        if ((this.flags & 16384) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * The whole state is this one int, and readFromParcel reads it back from the same slot.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.flags);
    }

    public void readFromParcel(Parcel parcel) {
        this.flags = parcel.readInt();
    }
}
