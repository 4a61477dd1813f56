/*
 * Holds an id string, a picture URL string and a list of SongInfoGson entries on top of
 * BaseJsonInfo's status fields, and parcels them after those fields in the same stream. Accessors,
 * describeContents, writeToParcel and the CREATOR all test a bit of SwordSwitches.switches4 first
 * and defer to SwordProxy when the bit is set and the proxy reports support. The list field has no
 * initializer, so getList returns null until setList is called or a parcel is read.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class FavSongListInfo extends BaseJsonInfo implements Parcelable {
    /**
     * The anonymous Creator is nested in this class, which lets createFromParcel call the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FavSongListInfo> CREATOR = new Parcelable.Creator<FavSongListInfo>() {

        @Override
        public FavSongListInfo createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && ((switches[702] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39219);
                if (result.isSupported) {
                    return (FavSongListInfo) result.result;
                }
            }
            return new FavSongListInfo(parcel);
        }

        @Override
        public FavSongListInfo[] newArray(int i) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && ((switches[702] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39220);
                if (result.isSupported) {
                    return (FavSongListInfo[]) result.result;
                }
            }
            return new FavSongListInfo[i];
        }
    };
    /**
     * These default to empty strings, but the Parcel constructor sets them to null if null was
     * written.
     */
    private String id = "";
    private String picUrl = "";
    /**
     * Stays null until setList or the Parcel constructor assigns it.
     */
    private ArrayList<SongInfoGson> songlist;

    public String getId() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39498);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id;
    }

    /**
     * Named getList, though the field is songlist; it returns the stored reference itself, not a
     * copy.
     */
    public ArrayList<SongInfoGson> getList() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39502);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.songlist;
    }

    public String getPicUrl() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39500);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.picUrl;
    }

    public void setId(String id) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(id, this, 39499).isSupported) {
            return;
        }
        this.id = id;
    }

    public void setList(ArrayList<SongInfoGson> songlist) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(songlist, this, 39503).isSupported) {
            return;
        }
        this.songlist = songlist;
    }

    public void setPicUrl(String picUrl) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(picUrl, this, 39501).isSupported) {
            return;
        }
        this.picUrl = picUrl;
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[737] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39504);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches = SwordSwitches.switches4;
        // Fields are written unless the bit is set and the proxy reports support, in which case
        // nothing reaches the parcel here.
        if (switches == null || (switches[738] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39505).isSupported) {
            super.writeToParcel(parcel, i);
            parcel.writeString(this.id);
            parcel.writeString(this.picUrl);
            // The list goes last, after id and picUrl; a null list is written as size -1 and read
            // back as null.
            parcel.writeList(this.songlist);
        }
    }

    public FavSongListInfo() {
    }

    /**
     * Reachable only through CREATOR, it reads the base fields via super, then id, picUrl and the
     * list in the order writeToParcel wrote them.
     */
    private FavSongListInfo(Parcel parcel) {
        super(parcel);
        this.id = parcel.readString();
        this.picUrl = parcel.readString();
        // readArrayList builds a new ArrayList, resolving element classes with SongInfoGson's
        // class loader; the raw list is assigned to the typed field without element checks.
        this.songlist = parcel.readArrayList(SongInfoGson.class.getClassLoader());
    }
}
