/*
 * Holds one direct-hit entry of a search response and moves it between Android components as a
 * Parcelable. Its ten fields are public, so code can assign them directly without any proxy check,
 * and there are no setters. The getters return the fields as stored, except title and desciption,
 * which go through Util.decodeBase64. hasTicket and hasTribe turn the string fields ticket and
 * tribe into booleans. writeToParcel and the Parcel constructor reached via CREATOR must keep the
 * same field order.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// Every member first offers the call to the Sword patch proxy when its switch bit is set.
public class SearchResultBodyDirectItem implements Parcelable {
    public int type;
    public String singerType;
    public String singeruin;
    public String id;
    /**
     * Written to the parcel in its stored form; only getTitle decodes it.
     */
    public String title;
    public String desciption;
    public String pic;
    public String jumpurl;
    /**
     * Kept as a string; hasTicket converts it to a flag, while getTicket returns it unchanged.
     */
    public String ticket;
    public String tribe;

    public boolean hasTicket() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38801);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // True only when Util.decodeInteger yields exactly 1. Any other integer, including the 0
        // passed as its second argument, gives false.
        return Util.decodeInteger(this.ticket, 0) == 1;
    }

    public boolean hasTribe() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 of a signed byte reads as a negative value, for example -128 >> 7 & 1 = 1, so this
        // check is set by a byte of 0x80 or above.
        if (switches4 != null && (switches4[649] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38800);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Same rule as hasTicket, applied to tribe: only a decoded value of 1 counts as true.
        return Util.decodeInteger(this.tribe, 0) == 1;
    }

    /**
     * Leaves type at 0 and every string at null until the public fields are assigned directly.
     */
    public SearchResultBodyDirectItem() {

    }

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38804);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.type;
    }

    public String getSingerType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38805);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.singerType;
    }

    public String getSingeruin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38806);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.singeruin;
    }

    public String getId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38807);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.id;
    }

    public String getTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38808);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Decoded on each call; the field itself is never replaced, so writeToParcel still sends
        // the stored form.
        return Util.decodeBase64(this.title);
    }

    public String getDesciption() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[651] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38809);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Same handling as getTitle, applied to the desciption field.
        return Util.decodeBase64(this.desciption);
    }

    public String getPic() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[651] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38810);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.pic;
    }

    public String getJumpurl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[651] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38811);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.jumpurl;
    }

    public String getTicket() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[651] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38812);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.ticket;
    }

    public String getTribe() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[651] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38813);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.tribe;
    }


    @Override // android.os.Parcelable
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[650] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38802);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Zero declares no file descriptors among the contents; only an int and strings are
        // written.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[650] >> 2 & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38803).isSupported) {
            // The order is type, singerType, singeruin, id, title, desciption, pic, jumpurl,
            // ticket, tribe, and the Parcel constructor must read in this exact sequence.
            parcel.writeInt(this.type);
            parcel.writeString(this.singerType);
            parcel.writeString(this.singeruin);
            parcel.writeString(this.id);
            // Raw fields are written, not the getters' decoded results, so the copy rebuilt from
            // the parcel decodes once on read.
            parcel.writeString(this.title);
            parcel.writeString(this.desciption);
            parcel.writeString(this.pic);
            parcel.writeString(this.jumpurl);
            parcel.writeString(this.ticket);
            parcel.writeString(this.tribe);
        }
    }

    /**
     * Required by Parcelable; Parcel uses it to rebuild SearchResultBodyDirectItem objects and
     * arrays of them.
     */
    public static final Parcelable.Creator<SearchResultBodyDirectItem> CREATOR = new Parcelable.Creator<SearchResultBodyDirectItem>() {
        @Override // android.os.Parcelable.Creator
        public SearchResultBodyDirectItem createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[655] >> 5 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 38846);
                if (proxyOneArg.isSupported) {
                    return (SearchResultBodyDirectItem) proxyOneArg.result;
                }
            }
            // Delegates to the Parcel constructor, which reads the values in write order.
            return new SearchResultBodyDirectItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SearchResultBodyDirectItem[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[655] >> 6 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38847);
                if (proxyOneArg.isSupported) {
                    return (SearchResultBodyDirectItem[]) proxyOneArg.result;
                }
            }
            // The new array has all slots null.
            return new SearchResultBodyDirectItem[size];
        }
    };

    /**
     * Each read takes the next value in writeToParcel's order. Reading the int first and then the
     * nine strings in write order is what keeps, for example, ticket and tribe from being swapped.
     */
    public SearchResultBodyDirectItem(Parcel parcel) {
        this.type = parcel.readInt();
        this.singerType = parcel.readString();
        this.singeruin = parcel.readString();
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.desciption = parcel.readString();
        this.pic = parcel.readString();
        this.jumpurl = parcel.readString();
        this.ticket = parcel.readString();
        this.tribe = parcel.readString();
    }
}
