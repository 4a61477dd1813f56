/*
 * Holds one song entry of a vkey response (error type, file name, URL and song mid) and carries it
 * across Android Parcels. Each accessor, toString, describeContents, writeToParcel and the Creator
 * first test one bit of the shared SwordSwitches.switches4 array. When that array exists, the bit
 * is set and SwordProxy reports the call as supported, the proxy's result replaces the normal
 * body. writeToParcel and the Parcel constructor must handle the four strings in the same order,
 * and VKeyData carries a list of these entries.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 歌曲信息的handler返回值
 */
public class Midurlinfo implements Parcelable {
    /**
     * 错误信息
     */
    private String errtype;
    /**
     * 文件名
     */
    private String filename;
    /**
     * url地址
     */
    private String purl;
    /**
     * 歌曲的mid
     */
    private String songmid;


    /**
     * Shifting right by 6 and masking with 1 picks out bit 6 of that byte. If the array is null or
     * the bit is clear, the proxy is never called and the stored field is returned.
     */
    public String getErrtype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[559] >> 6 & 1) > 0) {
            // The proxy gets no argument, only this instance. Its result is cast to String, so it
            // must be a String or null, or the cast throws ClassCastException.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38079);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return errtype;
    }

    public String getFilename() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38081);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return filename;
    }

    public String getPurl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38083);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return purl;
    }

    public String getSongmid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38085);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songmid;
    }

    /**
     * The new value goes to the proxy first. When the proxy reports isSupported, the method
     * returns before the assignment, so the field keeps its old value.
     */
    public void setErrtype(String ErrType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[559] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(ErrType, this, 38078).isSupported) {
            return;
        }
        this.errtype = ErrType;
    }

    public void setFilename(String Filename) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[559] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Filename, this, 38080).isSupported) {
            return;
        }
        this.filename = Filename;
    }

    public void setPurl(String Purl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Purl, this, 38082).isSupported) {
            return;
        }
        this.purl = Purl;
    }

    public void setSongmid(String Songmid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Songmid, this, 38084).isSupported) {
            return;
        }
        this.songmid = Songmid;
    }

    /**
     * The proxy result is used only when it is supported; otherwise the four fields are joined
     * with labels.
     */
    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38088);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null fields print as the text null through string concatenation, for example
        // errtype:null filename:null purl:null songmid:null for a fresh instance.
        return "errtype:" + errtype +
                " filename:" + filename +
                " purl:" + purl +
                " songmid:" + songmid;
    }

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public Midurlinfo() {
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38086);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[560] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38087).isSupported) {
            return;
        }
        // Parcel is read strictly in sequence, so the order errtype, filename, purl, songmid must
        // match the reads in the Parcel constructor. Reordering either side would shift every
        // string into the wrong field.
        parcel.writeString(this.errtype);
        parcel.writeString(this.filename);
        parcel.writeString(this.purl);
        parcel.writeString(this.songmid);
    }

    /**
     * Reads the parcel directly, without the switch check the other members carry.
     */
    public Midurlinfo(Parcel parcel) {
        this.errtype = parcel.readString();
        this.filename = parcel.readString();
        this.purl = parcel.readString();
        this.songmid = parcel.readString();
    }

    /**
     * Parcel and readList use this Creator to rebuild entries. In both methods the proxy receives
     * the Creator itself as this, not a Midurlinfo.
     */
    public static final Creator<Midurlinfo> CREATOR = new Creator<Midurlinfo>() {
        @Override
        public Midurlinfo createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[562] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38097);
                if (result.isSupported) {
                    return (Midurlinfo) result.result;
                }
            }
            return new Midurlinfo(in);
        }

        @Override
        public Midurlinfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[562] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38098);
                if (result.isSupported) {
                    return (Midurlinfo[]) result.result;
                }
            }
            // The array holds size null slots for the caller to fill.
            return new Midurlinfo[size];
        }
    };
}
