/*
 * Account record that carries login tokens, ids and playback entitlements between processes as a
 * Parcelable. writeToParcel flattens every field in a fixed order and readFromParcel restores them
 * in that same order. The Parcel constructor, used by CREATOR, just delegates to readFromParcel,
 * so the two methods must change together. Booleans travel as ints, 1 for true and 0 for false.
 */
package com.tencent.qqmusic.login.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.business.user.IAuthUser;

public class AuthUser implements Parcelable, IAuthUser {
    /**
     * Rebuilds instances on the receiving side of a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<AuthUser> CREATOR = new Parcelable.Creator<AuthUser>() {
        @Override
        public AuthUser createFromParcel(Parcel parcel) {
            return new AuthUser(parcel);
        }

        @Override
        public AuthUser[] newArray(int i) {
            return new AuthUser[i];
        }
    };
    public String auth;
    public boolean canPlayHQ;
    public boolean canPlayHires;
    public boolean canPlaySQ;
    public int fPersonality;
    public boolean isVip;
    public String qqAccessToken;
    public long qqAccessTokenExpiresIn;
    public String qqOpenId;
    public String refreshKey;
    public String skey;
    public int type;
    public String uin;
    public String wxAccessToken;
    public String wxOpenId;
    public String wxRefreshToken;

    public AuthUser() {
    }

    /**
     * Public so an existing instance can be refilled in place. A Parcel has no field names, so
     * each read must follow writeToParcel exactly; one skipped or reordered read shifts every
     * later value.
     */
    public void readFromParcel(Parcel parcel) {
        this.type = parcel.readInt();
        this.uin = parcel.readString();
        this.auth = parcel.readString();
        this.refreshKey = parcel.readString();
        this.wxOpenId = parcel.readString();
        this.wxRefreshToken = parcel.readString();
        this.wxAccessToken = parcel.readString();
        this.qqAccessToken = parcel.readString();
        this.qqOpenId = parcel.readString();
        this.skey = parcel.readString();
        // canPlayHires is read last, after fPersonality, to match its place at the end of
        // writeToParcel. It starts true and drops to false when the stored int is anything other
        // than 1.
        boolean hires = true;
        // Any value other than 1 reads as false, so the 1/0 written by writeToParcel round-trips:
        // isVip true writes 1 and reads back true.
        this.isVip = parcel.readInt() == 1;
        this.canPlaySQ = parcel.readInt() == 1;
        this.canPlayHQ = parcel.readInt() == 1;
        this.qqAccessTokenExpiresIn = parcel.readLong();
        this.fPersonality = parcel.readInt();
        if (parcel.readInt() != 1) {
            hires = false;
        }
        this.canPlayHires = hires;
    }

    @Override
    public String toString() {
        return "AuthUser{type=" + this.type + ", uin='" + this.uin + '\'' + ", auth='" + this.auth + '\'' + ", refreshKey='" + this.refreshKey + '\'' + ", wxOpenId='" + this.wxOpenId + '\'' + ", isVip=" + this.isVip + ", canPlaySQ=" + this.canPlaySQ + ", canPlayHQ=" + this.canPlayHQ + ", canPlayHires=" + this.canPlayHires + ", wxRefreshToken='" + this.wxRefreshToken + '\'' + ", wxAccessToken='" + this.wxAccessToken + '\'' + ", qqAccessToken='" + this.qqAccessToken + '\'' + ", qqOpenId='" + this.qqOpenId + '\'' + ", qqAccessTokenExpiresIn=" + this.qqAccessTokenExpiresIn + ", fPersonality=" + this.fPersonality + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeString(this.uin);
        parcel.writeString(this.auth);
        parcel.writeString(this.refreshKey);
        parcel.writeString(this.wxOpenId);
        parcel.writeString(this.wxRefreshToken);
        parcel.writeString(this.wxAccessToken);
        parcel.writeString(this.qqAccessToken);
        parcel.writeString(this.qqOpenId);
        parcel.writeString(this.skey);
        parcel.writeInt(this.isVip ? 1 : 0);
        parcel.writeInt(this.canPlaySQ ? 1 : 0);
        parcel.writeInt(this.canPlayHQ ? 1 : 0);
        parcel.writeLong(this.qqAccessTokenExpiresIn);
        parcel.writeInt(this.fPersonality);
        // Kept last so the layout stays aligned with the final read in readFromParcel.
        parcel.writeInt(this.canPlayHires ? 1 : 0);
    }

    public AuthUser(Parcel parcel) {
        readFromParcel(parcel);
    }
}
