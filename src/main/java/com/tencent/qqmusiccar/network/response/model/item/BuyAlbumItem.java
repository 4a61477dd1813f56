/*
 * Carries an album entry's ids, mids and names for both album and singer, and flattens them into a
 * Parcel. The two name fields are stored as received and are only decoded from Base64 when read
 * through their getters. So the setters, writeToParcel and the Parcel constructor all handle the
 * encoded form. Each member first tests a flag in SwordSwitches.switches4 and lets SwordProxy
 * answer when the flag is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BuyAlbumItem implements Parcelable {
    /**
     * Written to and read from the Parcel as a long; it stays 0 until set.
     */
    private long album_id;

    private String album_mid;

    /**
     * Kept in encoded form. getAlbum_name decodes it on each call and does not cache the result.
     */
    private String album_name;

    private long singer_id;

    private String singer_mid;

    private String singer_name;

    public BuyAlbumItem() {
    }

    public long getAlbum_id() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[653] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38832);
            if (result.isSupported) {
                // The proxy hands back a boxed value, which is unboxed here. A proxy result that
                // is not a Long would throw ClassCastException.
                return ((Long) result.result).longValue();
            }
        }
        return album_id;
    }

    public String getAlbum_mid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38834);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return album_mid;
    }

    public String getAlbum_name() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38836);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decoding happens here rather than in the setter, so both the stored value and the value
        // written to the Parcel stay encoded.
        return Util.decodeBase64(album_name);
    }

    public long getSinger_id() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38838);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return singer_id;
    }

    public String getSinger_mid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38840);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singer_mid;
    }

    public String getSinger_name() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[655] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38842);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decoded on every read, in the same way as the album name.
        return Util.decodeBase64(singer_name);
    }

    public void setAlbum_id(long album_id) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(album_id), this, 38833).isSupported) {
            return;
        }
        this.album_id = album_id;
    }

    public void setAlbum_mid(String album_mid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(album_mid, this, 38835).isSupported) {
            return;
        }
        this.album_mid = album_mid;
    }

    public void setAlbum_name(String album_name) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(album_name, this, 38837).isSupported) {
            return;
        }
        // Stores the argument unchanged. Callers must pass the encoded name, because getAlbum_name
        // decodes whatever is stored here.
        this.album_name = album_name;
    }

    public void setSinger_id(long singer_id) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[654] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(singer_id), this, 38839).isSupported) {
            return;
        }
        this.singer_id = singer_id;
    }

    public void setSinger_mid(String singer_mid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[655] & 1) > 0 && SwordProxy.proxyOneArg(singer_mid, this, 38841).isSupported) {
            return;
        }
        this.singer_mid = singer_mid;
    }

    public void setSinger_name(String singer_name) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[655] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(singer_name, this, 38843).isSupported) {
            return;
        }
        // Stores the argument unchanged. getSinger_name expects an encoded value.
        this.singer_name = singer_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[655] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38845).isSupported) {
            return;
        }
        // The write order is long, string, string, long, string, string, and it must match the
        // Parcel constructor exactly. Parcel reads values by position, so reordering either side
        // would shift every later field.
        dest.writeLong(this.album_id);
        dest.writeString(this.album_mid);
        dest.writeString(this.album_name);
        dest.writeLong(this.singer_id);
        dest.writeString(this.singer_mid);
        dest.writeString(this.singer_name);
    }


    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[655] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38844);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * This constructor is public, so it can also be called outside CREATOR. The Parcel must be
     * positioned at data produced by writeToParcel.
     */
    public BuyAlbumItem(Parcel in) {
        this.album_id = in.readLong();
        this.album_mid = in.readString();
        this.album_name = in.readString();
        this.singer_id = in.readLong();
        this.singer_mid = in.readString();
        this.singer_name = in.readString();
    }

    /**
     * Rebuilds items and arrays for the Parcel framework, with the same proxy check before the
     * default path.
     */
    public static final Creator<BuyAlbumItem> CREATOR = new Creator<BuyAlbumItem>() {
        public BuyAlbumItem createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[657] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38863);
                if (result.isSupported) {
                    return (BuyAlbumItem) result.result;
                }
            }
            return new BuyAlbumItem(source);
        }

        public BuyAlbumItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[657] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38864);
                if (result.isSupported) {
                    return (BuyAlbumItem[]) result.result;
                }
            }
            // The default path returns an array of the requested length whose elements start as
            // null.
            return new BuyAlbumItem[size];
        }
    };
}
