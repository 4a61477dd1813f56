/*
 * Holds one direct-hit search result: a numeric type and id, two encoded text fields and an
 * optional nested ItemSongNode, carried between components as a Parcelable. Unlike the other item
 * classes, even the plain getters for type, id and item_song go through a SwordSwitches.switches4
 * bit test, and SwordProxy can replace their result when it reports the call as supported.
 * getInfo1 and getInfo2 decode their fields with Util.decodeBase64 only when the field is
 * non-null. The nested node is parcelled together with its class name, so the Parcel constructor
 * needs ItemSongNode's class loader to read it back.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.node.ItemSongNode;

public class SearchResultSmartDirectItem implements Parcelable {
    public int type;
    public long id;
    public String info1;
    public String info2;
    public ItemSongNode item_song;

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 of byte 649 gates getType; the next getters use bits 1 to 4 of the same byte, one
        // bit each.
        if (switches4 != null && (switches4[649] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38793);
            if (result.isSupported) {
                // The proxy result is an Object, so it is unboxed from Integer here, and from Long
                // in getId.
                return (Integer) result.result;
            }
        }
        // Without a redirect, this returns the field as set by parsing or unparceling.
        return type;
    }

    public long getId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[649] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38794);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return id;
    }

    public String getInfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[649] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38795);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Checks for null first, so an absent info1 gives null without ever reaching
        // Util.decodeBase64.
        return info1 != null ? Util.decodeBase64(info1) : null;
    }

    public String getInfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[649] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38796);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same null guard as getInfo1, applied to info2.
        return info2 != null ? Util.decodeBase64(info2) : null;
    }

    public ItemSongNode getItem_song() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[649] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38797);
            if (result.isSupported) {
                return (ItemSongNode) result.result;
            }
        }
        // Returns the same ItemSongNode reference held in item_song, so changes made through it
        // affect this item.
        return item_song;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[649] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38798);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means no file descriptors are written, even though a nested Parcelable is included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[649] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38799).isSupported) {
            return;
        }
        // Order: int, long, string, string, nested Parcelable. The Parcel constructor reads the
        // same sequence.
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.info1);
        dest.writeString(this.info2);
        // writeParcelable writes the class name before the node's own data, and a null item_song
        // is written as a null marker that reads back as null.
        dest.writeParcelable(this.item_song, flags);
    }

    public SearchResultSmartDirectItem() {
    }

    public SearchResultSmartDirectItem(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.info1 = in.readString();
        this.info2 = in.readString();
        // The class loader of ItemSongNode is passed so that the class name stored in the Parcel
        // can be resolved when the node is rebuilt.
        this.item_song = in.readParcelable(ItemSongNode.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchResultSmartDirectItem> CREATOR = new Parcelable.Creator<SearchResultSmartDirectItem>() {
        @Override
        public SearchResultSmartDirectItem createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // Creator gates use bits 6 and 7 of byte 648, the same byte whose bits 4 and 5 gate
            // the album creator.
            if (switches4 != null && (switches4[648] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38791);
                if (result.isSupported) {
                    return (SearchResultSmartDirectItem) result.result;
                }
            }
            // Default path: rebuilds the item, including its nested node, from the Parcel.
            return new SearchResultSmartDirectItem(source);
        }

        @Override
        public SearchResultSmartDirectItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[648] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38792);
                if (result.isSupported) {
                    return (SearchResultSmartDirectItem[]) result.result;
                }
            }
            // Returns an array of the requested length with every slot null.
            return new SearchResultSmartDirectItem[size];
        }
    };
}
