/*
 * Carries the current song's album bitmap and three flags (favourite, desktop lyric shown, desktop
 * lyric locked) across Parcel boundaries. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: the bitmap first, then the three boolean bytes. Each overridden method
 * first consults the SwordProxy gate in switches7[337] and returns the proxy's result when it is
 * supported.
 */
package com.tencent.qqmusicsdk.protocol;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 描述当前歌曲的状态
 */
public class SongStatus implements Parcelable {

    public Bitmap mAlbumBitmap;
    public boolean isFav;
    public boolean isDeskLyricShow;
    public boolean isDeskLyricLock;

    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[337] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69904);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "mAlbumBitmap = " + mAlbumBitmap + ", isFav = " + isFav + ", isDeskLyricShow = " + isDeskLyricShow + ", isDeskLyricLock = " + isDeskLyricLock;
    }

    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[337] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69902);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[337] >> 6) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, flags}, this, 69903).isSupported) {
            return;
        }
        // Written first because the Parcel constructor reads the bitmap before the three bytes;
        // reordering either side would shift every field.
        parcel.writeParcelable(this.mAlbumBitmap, flags);
        // Booleans are stored as one byte each, 1 or 0, and reading treats any nonzero byte as
        // true.
        parcel.writeByte((byte) (this.isFav ? 1 : 0));
        parcel.writeByte((byte) (this.isDeskLyricShow ? 1 : 0));
        parcel.writeByte((byte) (this.isDeskLyricLock ? 1 : 0));
    }

    /**
     * Android uses this creator to rebuild instances; createFromParcel defers to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SongStatus> CREATOR = new Parcelable.Creator<SongStatus>() {
        @Override
        public SongStatus createFromParcel(Parcel parcel) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && ((switches7[337] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 69899);
                if (result.isSupported) {
                    return (SongStatus) result.result;
                }
            }
            return new SongStatus(parcel);
        }

        @Override
        public SongStatus[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && ((switches7[337] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 69900);
                if (result.isSupported) {
                    return (SongStatus[]) result.result;
                }
            }
            return new SongStatus[size];
        }
    };

    public SongStatus() {
    }

    public SongStatus(Parcel parcel) {
        // The Bitmap class loader is passed so the parcelable can be resolved; a null bitmap
        // written as null reads back as null.
        this.mAlbumBitmap = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        this.isFav = parcel.readByte() != 0;
        this.isDeskLyricShow = parcel.readByte() != 0;
        this.isDeskLyricLock = parcel.readByte() != 0;
    }
}
