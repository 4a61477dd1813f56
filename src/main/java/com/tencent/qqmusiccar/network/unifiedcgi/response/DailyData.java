/*
 * Carries a daily song list (title, picurl, isnew, page, tracks, date and subcode) across Android
 * Parcels. writeToParcel writes the seven fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must always change together. CREATOR rebuilds
 * instances through that constructor. Each Parcelable method first tests one bit of byte 563 in
 * SwordSwitches.switches4, and if the bit is set and the proxy reports the call supported, returns
 * or skips on the proxy's behalf.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class DailyData implements Parcelable {
    public String title;
    public String picurl;
    public int isnew;
    public int page;
    public List<SongInfoGson> tracks;
    String date;
    int subcode;

    public DailyData(Parcel in) {
        this.title = in.readString();
        this.picurl = in.readString();
        this.isnew = in.readInt();
        this.page = in.readInt();
        // The SongInfoGson class loader lets the Parcel rebuild list elements of that type; a list
        // written as null by writeList comes back null here.
        this.tracks = in.readArrayList(SongInfoGson.class.getClassLoader());
        this.date = in.readString();
        this.subcode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 5 of byte 563; for example, a byte value of 0x20 gives (0x20 >> 5) & 1 = 1,
        // which enables the proxy check.
        if (switches4 != null && ((switches4[563] >> 5) & 1) > 0 && (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38110).isSupported)) {
            return;
        }
        dest.writeString(this.title);
        dest.writeString(this.picurl);
        dest.writeInt(this.isnew);
        dest.writeInt(this.page);
        // Must stay between page and date to mirror the constructor; moving any write shifts every
        // later read and corrupts the fields that follow.
        dest.writeList(this.tracks);
        dest.writeString(this.date);
        dest.writeInt(this.subcode);
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[563] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38109);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // 0 reports no special contents such as file descriptors.
        return 0;
    }

    public static final Creator<DailyData> CREATOR = new Creator<DailyData>() {

        @Override
        public DailyData createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[563] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 38111);
                if (proxyOneArg.isSupported) {
                    return (DailyData) proxyOneArg.result;
                }
            }
            // Delegates to the Parcel constructor, which consumes the fields in writeToParcel's
            // order.
            return new DailyData(in);
        }

        @Override
        public DailyData[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[563] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38112);
                if (proxyOneArg.isSupported) {
                    return (DailyData[]) proxyOneArg.result;
                }
            }
            return new DailyData[size];
        }
    };
}
