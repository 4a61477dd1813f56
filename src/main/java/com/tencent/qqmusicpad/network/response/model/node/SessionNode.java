/*
 * Holds eighteen string values of a session reply and carries them across Android Parcels. The
 * Parcel constructor and writeToParcel handle the fields in one fixed order, and CREATOR rebuilds
 * instances through that constructor. A new instance starts with every field empty except pvip,
 * which starts as "600". A rebuilt instance takes whatever the parcel held, null included. Getters
 * and setters read and replace single fields with no checks, and toString prints all of them.
 */
package com.tencent.qqmusicpad.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionNode implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR. createFromParcel and newArray only forward
     * to readSession and newSessionArray, which other code can also call directly.
     */
    public static final Parcelable.Creator<SessionNode> CREATOR = new Parcelable.Creator<SessionNode>() {
        public SessionNode[] newSessionArray(int size) {
            return new SessionNode[size];
        }

        public SessionNode readSession(Parcel in) {
            return new SessionNode(in);
        }

        @Override
        public SessionNode createFromParcel(Parcel in) {
            return readSession(in);
        }

        @Override
        public SessionNode[] newArray(int size) {
            return newSessionArray(size);
        }
    };
    /**
     * These empty-string defaults mean getters on an object built with the no-arg constructor
     * return "" rather than null until a setter runs.
     */
    private String cid = "";
    private String uid = "";
    private String sid = "";
    private String userip = "";
    private String area = "";
    private String mt = "";
    private String pds = "";
    private String mds = "";
    private String utyp = "";
    private String utxt = "";
    private String uurl = "";
    private String tips_session = "";
    private String speed = "";
    private String ServerTime = "";
    private String wifi_listen_rate = "";
    private String pf = "";
    private String rn = "";
    /**
     * Unlike the other seventeen fields, pvip starts as "600". The Parcel constructor replaces
     * this with whatever string was written, so the default only holds for objects built with the
     * no-arg constructor.
     */
    private String pvip = "600";

    public SessionNode() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value into the wrong
     * field. A null that was written comes back as null, not as the field's default.
     */
    private SessionNode(Parcel in) {
        this.cid = in.readString();
        this.uid = in.readString();
        this.sid = in.readString();
        this.userip = in.readString();
        this.area = in.readString();
        this.mt = in.readString();
        this.pds = in.readString();
        this.mds = in.readString();
        this.utyp = in.readString();
        this.utxt = in.readString();
        this.uurl = in.readString();
        this.tips_session = in.readString();
        this.speed = in.readString();
        this.ServerTime = in.readString();
        this.wifi_listen_rate = in.readString();
        this.pf = in.readString();
        this.rn = in.readString();
        this.pvip = in.readString();
    }

    public String getCid() {
        return this.cid;
    }

    /**
     * Every setter stores its argument as given, null included. writeString and readString carry a
     * null through a parcel unchanged.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserip() {
        return this.userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMt() {
        return this.mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getPds() {
        return this.pds;
    }

    public void setPds(String pds) {
        this.pds = pds;
    }

    public String getMds() {
        return this.mds;
    }

    public void setMds(String mds) {
        this.mds = mds;
    }

    public String getUtyp() {
        return this.utyp;
    }

    public void setUtyp(String utyp) {
        this.utyp = utyp;
    }

    public String getUtxt() {
        return this.utxt;
    }

    public void setUtxt(String utxt) {
        this.utxt = utxt;
    }

    public String getUurl() {
        return this.uurl;
    }

    public void setUurl(String uurl) {
        this.uurl = uurl;
    }

    public String getTips_session() {
        return this.tips_session;
    }

    public void setTips_session(String tips_session) {
        this.tips_session = tips_session;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getServerTime() {
        return this.ServerTime;
    }

    public void setServerTime(String serverTime) {
        this.ServerTime = serverTime;
    }

    public String getWifi_listen_rate() {
        return this.wifi_listen_rate;
    }

    public void setWifi_listen_rate(String wifi_listen_rate) {
        this.wifi_listen_rate = wifi_listen_rate;
    }

    public String getPf() {
        return this.pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getRn() {
        return this.rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getPvip() {
        return this.pvip;
    }

    public void setPvip(String pvip) {
        this.pvip = pvip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.uid);
        dest.writeString(this.sid);
        dest.writeString(this.userip);
        dest.writeString(this.area);
        dest.writeString(this.mt);
        dest.writeString(this.pds);
        dest.writeString(this.mds);
        dest.writeString(this.utyp);
        dest.writeString(this.utxt);
        dest.writeString(this.uurl);
        dest.writeString(this.tips_session);
        dest.writeString(this.speed);
        dest.writeString(this.ServerTime);
        dest.writeString(this.wifi_listen_rate);
        dest.writeString(this.pf);
        dest.writeString(this.rn);
        dest.writeString(this.pvip);
    }

    @Override
    public String toString() {
        return "SessionNode{cid='" + this.cid + "', uid='" + this.uid + "', sid='" + this.sid + "', userip='" + this.userip + "', area='" + this.area + "', mt='" + this.mt + "', pds='" + this.pds + "', mds='" + this.mds + "', utyp='" + this.utyp + "', utxt='" + this.utxt + "', uurl='" + this.uurl + "', tips_session='" + this.tips_session + "', speed='" + this.speed + "', ServerTime='" + this.ServerTime + "', wifi_listen_rate='" + this.wifi_listen_rate + "', pf='" + this.pf + "', rn='" + this.rn + "', pvip='" + this.pvip + "'}";
    }
}
