/*
 * Holds eighteen string values for a session and carries them across Android Parcels. A fresh
 * object starts every value as an empty string except pvip, which starts as "600", and each value
 * has its own getter and setter. writeToParcel writes all eighteen strings in one fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two lists must change together. Every method first tests one bit of the shared
 * SwordSwitches.switches4 array. When that bit is set, the call goes to SwordProxy with a
 * method-specific number, and if the proxy reports it as supported, its result replaces the normal
 * body.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Plain holder with no validation or derived state: any setter accepts any string, including null,
 * and stores it unchanged.
 */
public class SessionNode implements Parcelable {
    /**
     * All fields are strings, listed in the same order that writeToParcel writes them and the
     * Parcel constructor reads them.
     */
    private String cid;
    private String uid;
    private String sid;
    private String userip;
    private String area;
    private String mt;
    private String pds;
    private String mds;
    private String utyp;
    private String utxt;
    private String uurl;
    private String tips_session;
    private String speed;
    private String ServerTime;
    private String wifi_listen_rate;
    private String pf;
    private String rn;
    private String pvip;

    /**
     * Fills every field with a non-null value, so getters on a fresh instance return "" instead of
     * null.
     */
    public SessionNode() {
        cid = "";
        uid = "";
        sid = "";
        userip = "";
        area = "";
        mt = "";
        pds = "";
        mds = "";
        utyp = "";
        utxt = "";
        uurl = "";
        tips_session = "";
        speed = "";
        ServerTime = "";
        wifi_listen_rate = "";
        pf = "";
        rn = "";
        // pvip is the one field whose default is not empty, so getPvip on a new object returns
        // "600" until setPvip is called.
        pvip = "600";
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field. A null
     * written by writeToParcel comes back as null here, not as the constructor default.
     */
    private SessionNode(Parcel in) {
        cid = in.readString();
        uid = in.readString();
        sid = in.readString();
        userip = in.readString();
        area = in.readString();
        mt = in.readString();
        pds = in.readString();
        mds = in.readString();
        utyp = in.readString();
        utxt = in.readString();
        uurl = in.readString();
        tips_session = in.readString();
        speed = in.readString();
        ServerTime = in.readString();
        wifi_listen_rate = in.readString();
        pf = in.readString();
        rn = in.readString();
        pvip = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this public static final field named CREATOR to
     * rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SessionNode> CREATOR = new Creator<SessionNode>() {
        @Override
        public SessionNode createFromParcel(Parcel in) {
            // Reads the static array once into a local, so the null check and the indexed read
            // below use the same array reference.
            byte[] switches4 = SwordSwitches.switches4;
            // Extracts bit 3 of byte 601: shift binds tighter than &, so a byte value of 8 gives 8
            // >> 3 = 1, then 1 & 1 = 1 > 0 and the proxy path runs; a value of 0 or a null array
            // skips it.
            if (switches4 != null && (switches4[601] >> 3 & 1) > 0){
                // The parcel itself is handed to the proxy; when the result is supported, this
                // class reads nothing from the parcel.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38412);
                if(result.isSupported){
                    return (SessionNode) result.result;
                }
            }
            // Normal path when the switch bit is clear or the proxy declines.
            return new SessionNode(in);
        }

        @Override
        public SessionNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            // Tests bit 4 of the same byte whose bit 3 guards createFromParcel.
            if (switches4 != null && (switches4[601] >> 4 & 1) > 0){
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38413);
                if(result.isSupported){
                    return (SessionNode[]) result.result;
                }
            }
            // Returns an array of nulls for the caller to fill; a negative size throws
            // NegativeArraySizeException.
            return new SessionNode[size];
        }
    };

    /**
     * Every getter follows one shape: with its bit clear, or the proxy declining, it returns the
     * stored field directly, with no copying or defaulting.
     */
    public String getArea() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 3 & 1) > 0){
            // Getters take no arguments, so null is passed as the proxied argument and the
            // instance goes as the second parameter.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38644);
            if(result.isSupported){
                // The proxied result is cast to String, so it must be a String or null, or a
                // ClassCastException is thrown.
                return (String) result.result;
            }
        }
        return area;
    }

    /**
     * Getter and setter pairs use adjacent bits and adjacent numbers: getCid checks bit 3 of byte
     * 629 with 38636, and setCid checks bit 4 with 38637.
     */
    public String getCid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[629] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38636);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return cid;
    }

    public String getMds() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38650);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return mds;
    }

    public String getMt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38646);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return mt;
    }

    /**
     * Bit 7 of a byte still works with the signed shift: a byte of -128 becomes int -128, -128 >>
     * 7 = -1, and -1 & 1 = 1.
     */
    public String getPds() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38648);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return pds;
    }

    public String getPf() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38666);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return pf;
    }

    /**
     * Unless set otherwise, returns the constructor default "600" rather than an empty string.
     */
    public String getPvip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38670);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return pvip;
    }

    public String getRn() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38668);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return rn;
    }

    /**
     * Reads the capitalised ServerTime field, the only field whose name does not match its
     * getter's lowercase form.
     */
    public String getServerTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38662);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return ServerTime;
    }

    public String getSid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[629] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38640);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return sid;
    }

    public String getSpeed() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38660);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return speed;
    }

    public String getTips_session() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38658);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return tips_session;
    }

    public String getUid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[629] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38638);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return uid;
    }

    public String getUserip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 1 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38642);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return userip;
    }

    public String getUtxt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 5 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38654);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return utxt;
    }

    public String getUtyp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 3 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38652);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return utyp;
    }

    public String getUurl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38656);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return uurl;
    }

    public String getWifi_listen_rate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38664);
            if(result.isSupported){
                return (String) result.result;
            }
        }
        return wifi_listen_rate;
    }

    /**
     * Every setter follows one shape: when the proxy reports the call as supported, the method
     * returns early and the field keeps its old value.
     */
    public void setArea(String area) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 4 & 1) > 0){
            // The new value, not null, is the proxied argument for setters.
            SwordProxyResult result = SwordProxy.proxyOneArg(area, this, 38645);
            if(result.isSupported){
                return;
            }
        }
        this.area = area;
    }

    public void setCid(String cid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[629] >> 4 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(cid, this, 38637);
            if(result.isSupported){
                return;
            }
        }
        this.cid = cid;
    }

    public void setMds(String mds) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 2 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(mds, this, 38651);
            if(result.isSupported){
                return;
            }
        }
        this.mds = mds;
    }

    public void setMt(String mt) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 6 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(mt, this, 38647);
            if(result.isSupported){
                return;
            }
        }
        this.mt = mt;
    }

    public void setPds(String pds) {
        byte[] switches4 = SwordSwitches.switches4;
        // No shift is needed here because the tested bit is bit 0 of byte 631.
        if (switches4 != null && (switches4[631] & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(pds, this, 38649);
            if(result.isSupported){
                return;
            }
        }
        this.pds = pds;
    }

    public void setPf(String pf) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 2 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(pf, this, 38667);
            if(result.isSupported){
                return;
            }
        }
        this.pf = pf;
    }

    public void setPvip(String pvip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 6 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(pvip, this, 38671);
            if(result.isSupported){
                return;
            }
        }
        this.pvip = pvip;
    }

    public void setRn(String rn) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 4 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(rn, this, 38669);
            if(result.isSupported){
                return;
            }
        }
        this.rn = rn;
    }

    public void setServerTime(String serverTime) {
        // setServerTime uses the next bit after getServerTime, bit 6 of byte 632.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 6 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(serverTime, this, 38663);
            if(result.isSupported){
                return;
            }
        }
        // The parameter differs from the field only in case, so the bare field name is unambiguous
        // without this.
        ServerTime = serverTime;
    }

    public void setSid(String sid) {
        byte[] switches4 = SwordSwitches.switches4;
        // setSid's bit moves to byte 630 because getSid already used bit 7, the last bit of byte
        // 629.
        if (switches4 != null && (switches4[630] & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(sid, this, 38641);
            if(result.isSupported){
                return;
            }
        }
        this.sid = sid;
    }

    public void setSpeed(String speed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 4 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(speed, this, 38661);
            if(result.isSupported){
                return;
            }
        }
        this.speed = speed;
    }

    public void setTips_session(String tips_session) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] >> 2 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(tips_session, this, 38659);
            if(result.isSupported){
                return;
            }
        }
        this.tips_session = tips_session;
    }

    public void setUid(String uid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[629] >> 6 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(uid, this, 38639);
            if(result.isSupported){
                return;
            }
        }
        this.uid = uid;
    }

    public void setUserip(String userip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[630] >> 2 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(userip, this, 38643);
            if(result.isSupported){
                return;
            }
        }
        this.userip = userip;
    }

    public void setUtxt(String utxt) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 6 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(utxt, this, 38655);
            if(result.isSupported){
                return;
            }
        }
        this.utxt = utxt;
    }

    public void setUtyp(String utyp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[631] >> 4 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(utyp, this, 38653);
            if(result.isSupported){
                return;
            }
        }
        this.utyp = utyp;
    }

    public void setUurl(String uurl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[632] & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(uurl, this, 38657);
            if(result.isSupported){
                return;
            }
        }
        this.uurl = uurl;
    }

    public void setWifi_listen_rate(String wifi_listen_rate) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 of byte 633 follows bit 7 of byte 632, which getWifi_listen_rate uses.
        if (switches4 != null && (switches4[633] & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(wifi_listen_rate, this, 38665);
            if(result.isSupported){
                return;
            }
        }
        this.wifi_listen_rate = wifi_listen_rate;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[633] >> 7 & 1) > 0){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38672);
            if(result.isSupported){
                // The proxied result is unboxed to int, so it must be an Integer; a null result
                // throws NullPointerException.
                return (int) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[634] & 1) > 0){
            // proxyMoreArgs takes the arguments boxed into an Object array, so the int flags
            // travels as an Integer alongside the destination parcel.
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38673);
            if(result.isSupported){
                return;
            }
        }
        // Write order is the wire format: it must match the read order in the private constructor
        // field for field, from cid first to pvip last.
        dest.writeString(cid);
        dest.writeString(uid);
        dest.writeString(sid);
        dest.writeString(userip);
        dest.writeString(area);
        dest.writeString(mt);
        dest.writeString(pds);
        dest.writeString(mds);
        dest.writeString(utyp);
        dest.writeString(utxt);
        dest.writeString(uurl);
        dest.writeString(tips_session);
        dest.writeString(speed);
        dest.writeString(ServerTime);
        dest.writeString(wifi_listen_rate);
        dest.writeString(pf);
        dest.writeString(rn);
        // pvip is written as held, so a null set through setPvip is sent as null and is not
        // replaced by "600" on the receiving side.
        dest.writeString(pvip);
    }
}
