/*
 * Holds a song's permission bits and its type, and answers whether playback, download or payment
 * is allowed. Each allowsFlag method first asks isEnabled. When the value is non-negative with bit
 * 1 set, the answer comes from a single bit; otherwise it comes from a fixed rule on type. Both
 * ints travel through a Parcel, flags first, then type.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class SongAction implements Parcelable {
    public static final Creator<SongAction> CREATOR = new Creator() {
        public SongAction createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public SongAction[] newArray(int i) {
            return createArray(i);
        }

        public SongAction parseParcel(Parcel parcel) {
            return new SongAction(parcel);
        }

        public SongAction[] createArray(int i) {
            return new SongAction[i];
        }
    };
    private final String tag = "SongAction";
    private final int flag1 = 1;
    private final int flag16 = 16;
    private final int flag2 = 2;
    private final int flag256 = 256;
    private final int flag32 = 32;
    private final int flag4 = 4;
    private final int flag64 = 64;
    private final int flag8 = 8;
    /**
     * Bit 1 turns the bit checks on, but a negative value turns them off even when bit 1 is set.
     */
    private int flags;
    /**
     * Song type, compared against SongType codes only when flags is disabled.
     */
    private int type;

    public int describeContents() {
        return 0;
    }

    public SongAction(int i, int i2) {
        this.flags = i;
        this.type = i2;
    }

    public SongAction(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * A set bit 4 forbids. Example: flags 5 is enabled and 5 & 4 = 4, so the result is false;
     * flags 0 falls back to type and is true unless type is 8.
     */
    public boolean allowsFlag4() {
        if (isEnabled()) {
            return (this.flags & 4) == 0;
        }
        MLog.d("SongAction", "Action is disable");
        return this.type != 8;
    }

    /**
     * Without flags, types 0 and 8 are refused and every other type is allowed.
     */
    public boolean allowsFlag8() {
        if (isEnabled()) {
            return (this.flags & 8) == 0;
        }
        MLog.d("SongAction", "Action is disable");
        return (this.type == 8 || this.type == 0) ? false : true;
    }

    /**
     * Both bit 256 and bit 32 fall back to allowing only type 2.
     */
    public boolean allowsFlag256() {
        if (isEnabled()) {
            return (this.flags & 256) == 0;
        }
        MLog.d("SongAction", "Action is disable");
        return this.type == 2;
    }

    public boolean allowsFlag32() {
        if (isEnabled()) {
            return (this.flags & 32) == 0;
        }
        MLog.d("SongAction", "Action is disable");
        return this.type == 2;
    }

    /**
     * This check works the other way round: the bit must be set to allow. Flags 3 gives 3 & 2 = 2
     * > 0, which is true; without flags only type 4 passes.
     */
    public boolean allowsFlag2() {
        if (isEnabled()) {
            return (this.flags & 2) > 0;
        }
        MLog.d("SongAction", "Action is disable");
        return this.type == 4;
    }

    /**
     * Without flags, types 2, 6 and 4 pass.
     */
    public boolean allowsFlag64() {
        boolean z;
        if (isEnabled()) {
            if ((this.flags & 64) == 0) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
        MLog.d("SongAction", "Action is disable");
        if (this.type == 2 || this.type == 6 || this.type == 4) {
            return true;
        }
        return false;
    }

    /**
     * Online play at normal quality (bit 4; without flags everything but type 8 plays).
     */
    public boolean canPlayNormal() {
        return allowsFlag4();
    }

    /**
     * Download (bit 8; without flags local songs and type 8 are not downloadable).
     */
    public boolean canDownload() {
        return allowsFlag8();
    }

    /**
     * Download at normal quality, the one quality these flags describe.
     */
    public boolean canDownloadNormal() {
        return allowsFlag8();
    }

    /**
     * The song must be paid for (bit 16, the flag no allowsFlag reads); without flags nothing
     * says so.
     */
    public boolean needPay() {
        if (isEnabled()) {
            return (this.flags & 16) != 0;
        }
        return false;
    }

    /**
     * The sign test comes first, because -1 has bit 1 set but must count as disabled.
     */
    private boolean isEnabled() {
        if (this.flags < 0) {
            return false;
        } else if ((this.flags & 1) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Field order must match readFromParcel: flags, then type.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.flags);
        parcel.writeInt(this.type);
    }

    public void readFromParcel(Parcel parcel) {
        this.flags = parcel.readInt();
        this.type = parcel.readInt();
    }
}
