/*
 * Holds one entry with a picture URL, a destination id, a numeric type and a title, and moves it
 * across Android Parcels through writeToParcel and the Parcel constructor that CREATOR calls.
 * Every getter and setter, and the parcel methods, first test one bit of SwordSwitches.switches4.
 * When the array exists and that bit is set, the call goes to SwordProxy with a fixed id, and a
 * result marked isSupported replaces the normal behaviour. The title is kept in its stored form
 * and is base64-decoded only when read through getTitle, while parceling copies the stored form
 * unchanged.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainOpYunyinInfo implements Parcelable {
    public static final String TAG = "MainOpYunyinInfo";

    /**
     * 专辑
     */
    public static final int MUSICHALLTYPE_ALBUM = 10002;
    /**
     * 榜单
     */
    public static final int MUSICHALLTYPE_TOPBOARD = 10005;
    /**
     * 歌手
     */
    public static final int MUSICHALLTYPE_SINGER_PROFILE = 10013;
    /**
     * 分类歌单
     */
    public static final int MUSICHALLTYPE_BILLLIST = 10014;
    /**
     * 分类
     */
    public static final int MUSICHALLTYPE_CLASSIFICATION = 10020;

    /**
     * Fields go to and come from a Parcel in the order picurl, destid, type, title, so a new field
     * must be added at the same position in writeToParcel and in the Parcel constructor.
     */
    private String picurl;
    private long destid;
    private int type;
    /**
     * Holds the title as stored, which getTitle treats as base64 text; setTitle and the Parcel
     * path keep that stored form without decoding it.
     */
    private String title;

    /**
     * Leaves picurl and title null and destid and type zero until the setters run.
     */
    public MainOpYunyinInfo() {

    }


    /**
     * Returns the raw destid unless the switch bit sends the call to SwordProxy and the proxy
     * reports support, in which case the proxy's result is unboxed to long.
     */
    public long getDestid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[583] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,38268);
            if (result.isSupported) {
                return (long)result.result;
            }
        }
        return destid;
    }

    public String getPicurl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[583] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,38266);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return picurl;
    }

    public String getTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[583] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,38272);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Decodes on every call rather than caching, so a title passed to setTitle must already be
        // base64 text for this to give readable output.
        return Util.decodeBase64(title);
    }

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[583] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,38270);
            if (result.isSupported) {
                return (int)result.result;
            }
        }
        return type;
    }

    public void setDestid(long destid) {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy result makes the setter return early, leaving destid unchanged.
        if(switches4 != null && (switches4[583] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(destid,this,38269).isSupported){return;}
        this.destid = destid;
    }

    public void setPicurl(String picurl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[583] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(picurl,this,38267).isSupported){return;}
        this.picurl = picurl;
    }

    public void setTitle(String title) {
        byte[] switches4 = SwordSwitches.switches4;
        // Stores the value as given, without encoding; getTitle decodes it later.
        if(switches4 != null && (switches4[584] & 1) > 0 && SwordProxy.proxyOneArg(title,this,38273).isSupported){return;}
        this.title = title;
    }

    public void setType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[583] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(type,this,38271).isSupported){return;}
        this.type = type;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[584] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,38274);
            if (result.isSupported) {
                return (int)result.result;
            }
        }
        // Zero declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[584] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest,flags},this,38275).isSupported){return;}
        // This order must match the Parcel constructor's reads exactly, because Parcel values
        // carry no field names; swapping destid and type would misread the long and the int.
        dest.writeString(picurl);
        dest.writeLong(destid);
        dest.writeInt(type);
        // Writes the stored, still-encoded title, so getTitle returns the same text after a round
        // trip.
        dest.writeString(title);
    }

    public static final Parcelable.Creator<MainOpYunyinInfo> CREATOR = new Parcelable.Creator<MainOpYunyinInfo>() {

        @Override
        public MainOpYunyinInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[642] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source,this,38738);
                if (result.isSupported) {
                    return (MainOpYunyinInfo)result.result;
                }
            }
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new MainOpYunyinInfo(source);
        }

        @Override
        public MainOpYunyinInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[642] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size,this,38739);
                if (result.isSupported) {
                    return (MainOpYunyinInfo[])result.result;
                }
            }
            // Returns an array of nulls of the requested length for the caller to fill.
            return new MainOpYunyinInfo[size];
        }
    };

    /**
     * Assigns the fields straight from the parcel without the switch check used elsewhere; the
     * title stays in its encoded form.
     */
    public MainOpYunyinInfo(Parcel source) {
        this.picurl = source.readString();
        this.destid = source.readLong();
        this.type = source.readInt();
        this.title = source.readString();
    }

}
