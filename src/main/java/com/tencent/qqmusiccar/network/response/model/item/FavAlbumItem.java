/*
 * Holds one favourite-album record and moves it between Android components as a Parcelable. Each
 * field has a getter and a setter. albumname and singername are stored exactly as set and go
 * through Util.decodeBase64 only when read; every other getter returns its field unchanged.
 * writeToParcel and the Parcel constructor, which CREATOR calls, carry all thirteen fields in one
 * fixed order that both sides must share. When the proxy reports a call as supported, a getter
 * returns the proxy's result and a setter or writeToParcel skips its own work.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// Every member first offers the call to the Sword patch proxy when its switch bit is set.
public class FavAlbumItem implements Parcelable {
    /**
     * Declaration order is not the parcel order: status is declared before o here, but the parcel
     * carries pubtime, o, status, so change the parcel order only through writeToParcel and the
     * Parcel constructor together.
     */
    private long albumid;
    private String albummid;
    private String albumname;
    private long singerid;
    private String singername;
    private String url;
    /**
     * Returned by getBigpic exactly as stored, unlike albumname and singername, which are decoded
     * on read.
     */
    private String bigpic;
    private int songnum;
    private String status;
    private long pubtime;
    private long ordertime;
    private String o;
    private long timetag;

    /**
     * Leaves numbers at 0 and strings at null until the setters fill them, so a getter called
     * before its setter returns that default.
     */
    public FavAlbumItem() {

    }

    public long getAlbumid() {
        byte[] switches4 = SwordSwitches.switches4;
        // The test shifts the byte right and keeps its lowest bit, so it reads bit 6 of entry 644:
        // a byte of 0x40 gives 0x40 >> 6 = 1 and takes the proxy path, while 0x3F gives 0 and
        // falls through to the field.
        if (switches4 != null && (switches4[644] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38759);
            if (proxyOneArg.isSupported) {
                // The proxy's boxed result replaces the field value; a null result here would
                // throw a NullPointerException when it is unboxed to long.
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.albumid;
    }

    public String getAlbummid() {
        byte[] switches4 = SwordSwitches.switches4;
        // Each accessor tests its own bit: getAlbumid uses bit 6 of entry 644, and this getter
        // uses bit 0 of entry 645, so enabling one does not divert the other.
        if (switches4 != null && (switches4[645] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38761);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.albummid;
    }

    public String getAlbumname() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[645] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38763);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Decoding happens on every read and the stored text is never replaced, so writeToParcel
        // still sends the undecoded form.
        return Util.decodeBase64(this.albumname);
    }

    public String getBigpic() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[646] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38771);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.bigpic;
    }

    public int getSongnum() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[646] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38773);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.songnum;
    }

    public String getSingername() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[645] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38767);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Same rule as getAlbumname: the field keeps what setSingername was given, and only the
        // returned copy is decoded.
        return Util.decodeBase64(this.singername);
    }

    public String getUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[646] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38769);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.url;
    }

    public long getPubtime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[646] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38775);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.pubtime;
    }

    public long getSingerid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[645] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38765);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.singerid;
    }

    public String getStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[647] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38779);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.status;
    }

    public String getO() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[647] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38777);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.o;
    }

    public long getOrdertime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[647] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38781);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.ordertime;
    }

    public long getTimetag() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[647] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38783);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.timetag;
    }


    public void setAlbumid(long albumid) {
        byte[] switches4 = SwordSwitches.switches4;
        // Because bytes are signed, bit 7 appears as a negative value: (byte) 0x80 is -128, -128
        // >> 7 is -1, and -1 & 1 is 1, so the test still detects it.
        if (switches4 == null || (switches4[644] >> 7 & 1) <= 0
                || !SwordProxy.proxyOneArg(Long.valueOf(albumid), this, 38760).isSupported) {
            // The || chain short-circuits, so the proxy is asked only when the array exists and
            // the bit is set. The field is written only when that proxy call is not supported, so
            // a supported proxy leaves albumid unchanged.
            this.albumid = albumid;
        }
    }

    public void setAlbummid(String albummid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[645] >> 1 & 1) <= 0
                || !SwordProxy.proxyOneArg(albummid, this, 38762).isSupported) {
            this.albummid = albummid;
        }
    }

    /**
     * Stores the argument without encoding it, while getAlbumname decodes on read. Passing the
     * getter's result back into this setter would therefore put decoded text where the getter
     * decodes again.
     */
    public void setAlbumname(String albumname) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[645] >> 3 & 1) <= 0
                || !SwordProxy.proxyOneArg(albumname, this, 38764).isSupported) {
            this.albumname = albumname;
        }
    }

    public void setBigpic(String bigpic) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[646] >> 3 & 1) <= 0
                || !SwordProxy.proxyOneArg(bigpic, this, 38772).isSupported) {
            this.bigpic = bigpic;
        }
    }

    public void setSongnum(int songnum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[646] >> 5 & 1) <= 0
                || !SwordProxy.proxyOneArg(Integer.valueOf(songnum), this, 38774).isSupported) {
            this.songnum = songnum;
        }
    }

    /**
     * Same as setAlbumname: the value is stored as given, and getSingername later decodes it.
     */
    public void setSingername(String singername) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[645] >> 7 & 1) <= 0
                || !SwordProxy.proxyOneArg(singername, this, 38768).isSupported) {
            this.singername = singername;
        }
    }

    public void setUrl(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[646] >> 1 & 1) <= 0
                || !SwordProxy.proxyOneArg(url, this, 38770).isSupported) {
            this.url = url;
        }
    }

    public void setPubtime(long pubtime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[646] >> 7 & 1) <= 0
                || !SwordProxy.proxyOneArg(Long.valueOf(pubtime), this, 38776).isSupported) {
            this.pubtime = pubtime;
        }
    }

    public void setSingerid(long singerid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[645] >> 5 & 1) <= 0
                || !SwordProxy.proxyOneArg(Long.valueOf(singerid), this, 38766).isSupported) {
            this.singerid = singerid;
        }
    }

    public void setStatus(String status) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[647] >> 3 & 1) <= 0
                || !SwordProxy.proxyOneArg(status, this, 38780).isSupported) {
            this.status = status;
        }
    }

    public void setO(String o) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[647] >> 1 & 1) <= 0
                || !SwordProxy.proxyOneArg(o, this, 38778).isSupported) {
            this.o = o;
        }
    }

    public void setOrdertime(long ordertime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[647] >> 5 & 1) <= 0
                || !SwordProxy.proxyOneArg(Long.valueOf(ordertime), this, 38782).isSupported) {
            this.ordertime = ordertime;
        }
    }

    public void setTimetag(long timetag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[647] >> 7 & 1) <= 0
                || !SwordProxy.proxyOneArg(Long.valueOf(timetag), this, 38784).isSupported) {
            this.timetag = timetag;
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[648] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38785);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Zero means no special contents such as file descriptors; every field written below is a
        // plain long, int or String.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[648] >> 1 & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38786).isSupported) {
            // The write order is albumid, albummid, albumname, singerid, singername, url, bigpic,
            // songnum, pubtime, o, status, ordertime, timetag. The Parcel constructor reads in
            // exactly this sequence, so adding, removing or reordering a write without the
            // matching read shifts every later value.
            parcel.writeLong(this.albumid);
            parcel.writeString(this.albummid);
            // Writes the raw field, not getAlbumname(), so the receiving copy's getter decodes it
            // once, just as the sender's would.
            parcel.writeString(this.albumname);
            parcel.writeLong(this.singerid);
            parcel.writeString(this.singername);
            parcel.writeString(this.url);
            parcel.writeString(this.bigpic);
            parcel.writeInt(this.songnum);
            parcel.writeLong(this.pubtime);
            // o goes before status here even though status is declared first; the Parcel
            // constructor mirrors this order.
            parcel.writeString(this.o);
            parcel.writeString(this.status);
            parcel.writeLong(this.ordertime);
            parcel.writeLong(this.timetag);
        }
    }

    /**
     * Android requires a public static CREATOR on every Parcelable; Parcel uses it to rebuild
     * FavAlbumItem objects and arrays of them.
     */
    public static final Parcelable.Creator<FavAlbumItem> CREATOR = new Parcelable.Creator<FavAlbumItem>() {
        @Override // android.os.Parcelable.Creator
        public FavAlbumItem createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[648] >> 2 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 38787);
                if (proxyOneArg.isSupported) {
                    return (FavAlbumItem) proxyOneArg.result;
                }
            }
            // Delegates to the Parcel constructor, which consumes the values in writeToParcel's
            // order.
            return new FavAlbumItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FavAlbumItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[648] >> 3 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38788);
                if (proxyOneArg.isSupported) {
                    return (FavAlbumItem[]) proxyOneArg.result;
                }
            }
            // Returns an array of the requested length with every slot null, for the caller to
            // fill.
            return new FavAlbumItem[size];
        }
    };

    /**
     * Reads the fields back in exactly writeToParcel's order. Because each read takes the next
     * slot, a mismatch here would put one field's value into another, for example o's string into
     * status.
     */
    public FavAlbumItem(Parcel parcel) {
        this.albumid = parcel.readLong();
        this.albummid = parcel.readString();
        this.albumname = parcel.readString();
        this.singerid = parcel.readLong();
        this.singername = parcel.readString();
        this.url = parcel.readString();
        this.bigpic = parcel.readString();
        this.songnum = parcel.readInt();
        this.pubtime = parcel.readLong();
        // o is read before status, matching the write order rather than the declaration order.
        this.o = parcel.readString();
        this.status = parcel.readString();
        this.ordertime = parcel.readLong();
        this.timetag = parcel.readLong();
    }
}
