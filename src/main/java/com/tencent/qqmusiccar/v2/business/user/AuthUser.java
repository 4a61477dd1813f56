/*
 * Carries a user's account id, auth token, QQ and WeChat tokens, a VIP flag and the SQ, HQ and
 * Hires playback permissions, and moves them between components as an Android Parcelable.
 * writeToParcel and readFromParcel must handle the fields in the same order, because a Parcel
 * stores values by position and not by name. Each method, though not the constructors, first tests
 * one bit of SwordSwitches.switches4. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is used and the normal body is skipped.
 */
package com.tencent.qqmusiccar.v2.business.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.componentframework.IAuthUser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 认证用户信息
 */
public class AuthUser implements Parcelable, IAuthUser {

    public int type;
    public String uin; // 认证用户账号
    public String auth; // 认证用户的token
    public String refreshKey;
    public String wxOpenId; // 微信openId
    public boolean isVip; // 是否vip
    public boolean canPlaySQ; // 是否可以播放SQ格式
    public boolean canPlayHQ; // 是否可以播放HQ格式
    public boolean canPlayHires; // 是否可以播放HIRES格式
    public String wxRefreshToken;
    public String wxAccessToken; // 微信accessToken
    public String qqAccessToken;
    public String qqOpenId;
    public String qqRefreshToken;
    /**
     * Travels as a Parcel long, after the three format flags and before fPersonality, so it keeps
     * the full 64-bit range.
     */
    public long qqAccessTokenExpiresIn;
    public int fPersonality;

    /**
     * Reads the fields in the exact order writeToParcel writes them: type, nine strings, three
     * boolean ints, one long, fPersonality, then canPlayHires. If a read here is added, removed or
     * moved without the same change in writeToParcel, every later value lands in the wrong field.
     */
    public void readFromParcel(Parcel in) {
        byte[] switches4 = SwordSwitches.switches4;
        // If bit 7 of switches4[467] is set and the proxy supports call 37344, the method returns
        // at once without reading the Parcel, so every field keeps its previous value.
        if (switches4 != null && (switches4[467] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(in, this, 37344).isSupported) {
            return;
        }
        type = in.readInt();
        uin = in.readString();
        auth = in.readString();
        refreshKey = in.readString();
        wxOpenId = in.readString();
        wxRefreshToken = in.readString();
        wxAccessToken = in.readString();
        qqAccessToken = in.readString();
        qqOpenId = in.readString();
        qqRefreshToken = in.readString();
        // Booleans travel as ints and only 1 becomes true, so 0 or any other value, for example 2,
        // reads as false.
        isVip = in.readInt() == 1;
        canPlaySQ = in.readInt() == 1;
        canPlayHQ = (in.readInt() == 1);
        qqAccessTokenExpiresIn = in.readLong();
        fPersonality = in.readInt();
        // canPlayHires comes last, after fPersonality, to match its place at the end of
        // writeToParcel rather than its place among the field declarations.
        canPlayHires = in.readInt() == 1;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds AuthUser objects.
     * createFromParcel passes the Parcel to the AuthUser(Parcel) constructor, which calls
     * readFromParcel.
     */
    public static final Creator<AuthUser> CREATOR = new Creator<AuthUser>() {
        @Override
        public AuthUser createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[467] >> 3 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(in, this, 37340);
                if (proxyOneArg.isSupported) {
                    return (AuthUser) proxyOneArg.result;
                }
            }
            return new AuthUser(in);
        }

        @Override
        public AuthUser[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[467] >> 4 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(size, this, 37341);
                if (proxyOneArg.isSupported) {
                    return (AuthUser[]) proxyOneArg.result;
                }
            }
            // Returns an array of the requested length with every slot null.
            return new AuthUser[size];
        }
    };

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[468] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37345);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Builds a one-line dump of the fields, mostly in declaration order; qqRefreshToken is not
        // included.
        return "AuthUser{" +
                "type=" + type +
                ", uin='" + uin + '\'' +
                ", auth='" + auth + '\'' +
                ", refreshKey='" + refreshKey + '\'' +
                ", wxOpenId='" + wxOpenId + '\'' +
                ", isVip=" + isVip +
                ", canPlaySQ=" + canPlaySQ +
                ", canPlayHQ=" + canPlayHQ +
                ", canPlayHires" + canPlayHires +
                ", wxRefreshToken='" + wxRefreshToken + '\'' +
                ", wxAccessToken='" + wxAccessToken + '\'' +
                ", qqAccessToken='" + qqAccessToken + '\'' +
                ", qqOpenId='" + qqOpenId + '\'' +
                ", qqAccessTokenExpiresIn=" + qqAccessTokenExpiresIn +
                ", fPersonality=" + fPersonality +
                '}';
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[467] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37342);
            if (proxyOneArg.isSupported) {
                return (int) proxyOneArg.result;
            }
        }
        // 0 means the parcelled data holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[467] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this,
                    37343);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // This write order is the wire format that readFromParcel mirrors. It differs from the
        // field declaration order; for example, all the token strings come before isVip.
        dest.writeInt(type);
        dest.writeString(uin);
        dest.writeString(auth);
        dest.writeString(refreshKey);
        dest.writeString(wxOpenId);
        dest.writeString(wxRefreshToken);
        dest.writeString(wxAccessToken);
        dest.writeString(qqAccessToken);
        dest.writeString(qqOpenId);
        dest.writeString(qqRefreshToken);
        // Each boolean is written as 1 for true and 0 for false, and readFromParcel turns it back
        // with == 1.
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(canPlaySQ ? 1 : 0);
        dest.writeInt(canPlayHQ ? 1 : 0);
        dest.writeLong(qqAccessTokenExpiresIn);
        dest.writeInt(fPersonality);
        dest.writeInt(canPlayHires ? 1 : 0);
    }

    /**
     * Fills every field through readFromParcel, so the proxy check in that method applies to this
     * constructor too.
     */
    public AuthUser(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves numbers at 0, booleans false and strings null until the caller sets them.
     */
    public AuthUser() {
    }
}
