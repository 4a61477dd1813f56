/*
 * Carries a radio song list (a long id, a name and a list of SongInfoGson tracks) across Android
 * Parcels. writeToParcel writes id, name and tracks in that order, and the Parcel constructor
 * reads them in the same order, so the two must change together. CREATOR creates instances and
 * arrays for the Parcelable framework. Each method first tests one bit of byte 562 or 563 in
 * SwordSwitches.switches4 and defers to SwordProxy's result when the proxy reports the call
 * supported.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RadioSongData implements Parcelable {
    public long id;
    public String name;
    public List<SongInfoGson> tracks;

    public RadioSongData(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        // The SongInfoGson class loader lets elements of that type be rebuilt; a null list written
        // by writeList is read back as null.
        this.tracks = in.readArrayList(SongInfoGson.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 1 of byte 563; a supported proxy call returns before any field is written.
        if (switches4 != null && ((switches4[563] >> 1) & 1) > 0 && (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38106).isSupported)) {
            return;
        }
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // Written last to mirror the constructor's final readArrayList; a list element of a type
        // writeList cannot handle makes the write throw.
        dest.writeList(this.tracks);
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[563] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38105);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    public static final Creator<RadioSongData> CREATOR = new Creator<RadioSongData>() {

        @Override
        public RadioSongData createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[562] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 38103);
                if (proxyOneArg.isSupported) {
                    return (RadioSongData) proxyOneArg.result;
                }
            }
            // Delegates to the Parcel constructor, which reads id, name and tracks in write order.
            return new RadioSongData(in);
        }

        @Override
        public RadioSongData[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[562] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38104);
                if (proxyOneArg.isSupported) {
                    return (RadioSongData[]) proxyOneArg.result;
                }
            }
            // Returns an array of nulls of the requested size for the framework to fill.
            return new RadioSongData[size];
        }
    };
}
