/*
 * Holds one direct-hit entry of a search response body and carries it between Android components
 * as a Parcelable. Title and description stay in their encoded form and are decoded through
 * Base64Util only when read through their getters. The ticket and tribe strings are turned into
 * true/false flags by hasTicket and hasTribe. writeToParcel and the Parcel constructor move the
 * ten fields in the same fixed order, and CREATOR is what the platform calls to rebuild an
 * instance from that stream.
 */
package com.tencent.qqmusicpad.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.Base64Util;

public class SearchResultBodyDirectItem implements Parcelable {


    public int type;
    public String singerType;
    public String singeruin;
    public String id;
    public String title;
    public String desciption;
    public String pic;
    public String jumpurl;
    public String ticket;
    public String tribe;

    /**
     * True only when Base64Util.parseInt, given 0 as its fallback argument, yields exactly 1 for
     * the raw tribe string; any other result, such as 2, gives false. hasTicket applies the same
     * test to ticket.
     */
    public boolean hasTribe() {
        return Base64Util.parseInt(tribe, 0) == 1;
    }

    public boolean hasTicket() {
        return Base64Util.parseInt(ticket, 0) == 1;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire layout: the Parcel constructor reads the same
        // fields in the same order, so adding or moving a field means changing both.
        dest.writeInt(this.type);
        dest.writeString(this.singerType);
        dest.writeString(this.singeruin);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desciption);
        dest.writeString(this.pic);
        dest.writeString(this.jumpurl);
        dest.writeString(this.ticket);
        dest.writeString(this.tribe);
    }

    public SearchResultBodyDirectItem() {
    }

    public int getType() {
        return type;
    }

    public String getSingerType() {
        return singerType;
    }

    public String getSingeruin() {
        return singeruin;
    }

    public String getId() {
        return id;
    }

    /**
     * Decodes on every call; the title field itself stays encoded, so code that reads it directly
     * gets the encoded form.
     */
    public String getTitle() {
        return Base64Util.decode(title);
    }

    public String getDesciption() {
        return Base64Util.decode(desciption);
    }

    public String getPic() {
        return pic;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTribe() {
        return tribe;
    }

    protected SearchResultBodyDirectItem(Parcel in) {
        this.type = in.readInt();
        this.singerType = in.readString();
        this.singeruin = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.desciption = in.readString();
        this.pic = in.readString();
        this.jumpurl = in.readString();
        this.ticket = in.readString();
        this.tribe = in.readString();
    }

    public static final Parcelable.Creator<SearchResultBodyDirectItem> CREATOR = new Parcelable.Creator<SearchResultBodyDirectItem>() {
        @Override
        public SearchResultBodyDirectItem createFromParcel(Parcel source) {
            return new SearchResultBodyDirectItem(source);
        }

        @Override
        public SearchResultBodyDirectItem[] newArray(int size) {
            return new SearchResultBodyDirectItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
