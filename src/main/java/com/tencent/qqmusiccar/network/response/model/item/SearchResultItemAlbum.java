/*
 * Holds one album entry from a search result and lets it pass between Android components as a
 * Parcelable. The name, catch_song and singer fields keep the encoded text they were parsed or
 * unparceled with, and only the getters turn it into readable strings through Util.decodeBase64.
 * Every method first tests one bit of SwordSwitches.switches4; when that bit is set and SwordProxy
 * reports the call as supported, the proxy's result is returned and the body is skipped.
 * writeToParcel and the Parcel constructor must agree on field order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchResultItemAlbum implements Parcelable {
    public long id;
    public String pic;
    public String docid;
    public String albummid;
    public String name;
    public String catch_song;
    public String singer;
    public String url;
    public String publish_date;

    public String getName() {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 1 of byte 657: for a byte value of 2 (binary 10), (2 >> 1) & 1 is 1, so the
        // call goes to SwordProxy. The null check lets the method run normally when no switch
        // table is loaded.
        if (switches4 != null && (switches4[657] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38858);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decodes on every call and stores nothing, so name stays encoded and repeated calls
        // repeat the decoding work.
        return Util.decodeBase64(name);
    }

    public String getCatchSong() {
        byte[] switches4 = SwordSwitches.switches4;
        // Same gate as getName, but on bit 2 of the same byte, so each method is switched on its
        // own.
        if (switches4 != null && (switches4[657] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38859);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(catch_song);
    }

    public String getSinger() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[657] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38860);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(singer);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && short-circuits, so the proxy is only asked when the bit is set; if it reports
        // supported, nothing is written to dest.
        if (switches4 != null && (switches4[657] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38862).isSupported) {
            return;
        }
        // Writes the raw encoded fields rather than getter output, so the receiver still has to
        // decode them. docid goes first whatever the declaration order is, and the Parcel
        // constructor must read the same nine values in the same sequence or fields will take each
        // other's data.
        dest.writeString(this.docid);
        dest.writeLong(this.id);
        dest.writeString(this.albummid);
        dest.writeString(this.name);
        dest.writeString(this.catch_song);
        dest.writeString(this.singer);
        dest.writeString(this.url);
        dest.writeString(this.publish_date);
        dest.writeString(this.pic);
    }

    public SearchResultItemAlbum() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel writes them: one string, one long,
     * then seven strings.
     */
    public SearchResultItemAlbum(Parcel in) {
        this.docid = in.readString();
        this.id = in.readLong();
        this.albummid = in.readString();
        this.name = in.readString();
        this.catch_song = in.readString();
        this.singer = in.readString();
        this.url = in.readString();
        this.publish_date = in.readString();
        this.pic = in.readString();
    }

    public static final Parcelable.Creator<SearchResultItemAlbum> CREATOR = new Parcelable.Creator<SearchResultItemAlbum>() {
        @Override
        public SearchResultItemAlbum createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // Creator methods test bits of byte 648 rather than 657, and they pass the Parcel or
            // the size to the proxy as its argument.
            if (switches4 != null && (switches4[648] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38789);
                if (result.isSupported) {
                    return (SearchResultItemAlbum) result.result;
                }
            }
            // Default path: rebuilds the object through the Parcel constructor.
            return new SearchResultItemAlbum(source);
        }

        @Override
        public SearchResultItemAlbum[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[648] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38790);
                if (result.isSupported) {
                    return (SearchResultItemAlbum[]) result.result;
                }
            }
            // Returns an array of the requested length with every slot null, ready for the Parcel
            // machinery to fill.
            return new SearchResultItemAlbum[size];
        }
    };

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[657] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38861);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }
}
