/*
 * Holds a session response body made of a SessionNode, several nested node objects and many String
 * values, all in private fields behind getters and setters. writeToParcel and the private Parcel
 * constructor walk all 24 fields in one shared order. CREATOR is the only way outside code gets an
 * instance from a Parcel. toString renders every field in declaration order.
 */
package com.tencent.qqmusicpad.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusicpad.network.response.model.node.CopyrightNode;
import com.tencent.qqmusicpad.network.response.model.node.DomainwhitelistNode;
import com.tencent.qqmusicpad.network.response.model.node.MobileStuckNode;
import com.tencent.qqmusicpad.network.response.model.node.RacingconfNode;
import com.tencent.qqmusiccar.network.response.model.node.RecAppNode;
import com.tencent.qqmusicpad.network.response.model.node.SessionNode;

public class SessionBody implements Parcelable {

    /**
     * The fields are private, so they are reached only through the accessors below, the parcel
     * code and toString.
     */
    private SessionNode session;
    private MobileStuckNode MobileStuck;
    private String timeSlice;
    private String secondSliceTime;
    private String shareAlbum;
    private String shareTheme;
    private String shareMV;
    private String shareToplst;
    private String shareTaoge;
    private String shareSong;
    private String shareSongNew;
    private String shareSinger;
    private String buluoUrl;
    private CopyrightNode copyright;
    private RacingconfNode racingconf;
    private DomainwhitelistNode domainwhitelist;
    private String mygreen;
    private String cmax;
    private String gmax;
    private String smax;
    private String pneed;
    private String pneedbuy;
    private String wns;
    /**
     * This type is imported from a different package than the other node types, and the Parcel
     * constructor reads it back with that class's loader.
     */
    private RecAppNode rec_app;

    public SessionNode getSession() {
        return session;
    }

    public void setSession(SessionNode session) {
        this.session = session;
    }

    public MobileStuckNode getMobileStuck() {
        return MobileStuck;
    }

    public void setMobileStuck(MobileStuckNode MobileStuck) {
        this.MobileStuck = MobileStuck;
    }

    public String getTimeSlice() {
        return timeSlice;
    }

    public void setTimeSlice(String timeSlice) {
        this.timeSlice = timeSlice;
    }

    public String getSecondSliceTime() {
        return secondSliceTime;
    }

    public void setSecondSliceTime(String secondSliceTime) {
        this.secondSliceTime = secondSliceTime;
    }

    public String getShareAlbum() {
        return shareAlbum;
    }

    public void setShareAlbum(String shareAlbum) {
        this.shareAlbum = shareAlbum;
    }

    public String getShareTheme() {
        return shareTheme;
    }

    public void setShareTheme(String shareTheme) {
        this.shareTheme = shareTheme;
    }

    public String getShareMV() {
        return shareMV;
    }

    public void setShareMV(String shareMV) {
        this.shareMV = shareMV;
    }

    public String getShareToplst() {
        return shareToplst;
    }

    public void setShareToplst(String shareToplst) {
        this.shareToplst = shareToplst;
    }

    public String getShareTaoge() {
        return shareTaoge;
    }

    public void setShareTaoge(String shareTaoge) {
        this.shareTaoge = shareTaoge;
    }

    public String getShareSong() {
        return shareSong;
    }

    public void setShareSong(String shareSong) {
        this.shareSong = shareSong;
    }

    public String getShareSongNew() {
        return shareSongNew;
    }

    public void setShareSongNew(String shareSongNew) {
        this.shareSongNew = shareSongNew;
    }

    public String getShareSinger() {
        return shareSinger;
    }

    public void setShareSinger(String shareSinger) {
        this.shareSinger = shareSinger;
    }

    public String getBuluoUrl() {
        return buluoUrl;
    }

    public void setBuluoUrl(String buluoUrl) {
        this.buluoUrl = buluoUrl;
    }

    public CopyrightNode getCopyright() {
        return copyright;
    }

    public void setCopyright(CopyrightNode copyright) {
        this.copyright = copyright;
    }

    public RacingconfNode getRacingconf() {
        return racingconf;
    }

    public void setRacingconf(RacingconfNode racingconf) {
        this.racingconf = racingconf;
    }

    public DomainwhitelistNode getDomainwhitelist() {
        return domainwhitelist;
    }

    public void setDomainwhitelist(DomainwhitelistNode domainwhitelist) {
        this.domainwhitelist = domainwhitelist;
    }

    public String getMygreen() {
        return mygreen;
    }

    public void setMygreen(String mygreen) {
        this.mygreen = mygreen;
    }

    public String getCmax() {
        return cmax;
    }

    public void setCmax(String cmax) {
        this.cmax = cmax;
    }

    public String getGmax() {
        return gmax;
    }

    public void setGmax(String gmax) {
        this.gmax = gmax;
    }

    public String getSmax() {
        return smax;
    }

    public void setSmax(String smax) {
        this.smax = smax;
    }

    public String getPneed() {
        return pneed;
    }

    public void setPneed(String pneed) {
        this.pneed = pneed;
    }

    public String getPneedbuy() {
        return pneedbuy;
    }

    public void setPneedbuy(String pneedbuy) {
        this.pneedbuy = pneedbuy;
    }

    public String getWns() {
        return wns;
    }

    public void setWns(String wns) {
        this.wns = wns;
    }

    public RecAppNode getRec_app() {
        return rec_app;
    }

    public void setRec_app(RecAppNode rec_app) {
        this.rec_app = rec_app;
    }

    /**
     * Leaves all 24 fields null until the setters fill them.
     */
    public SessionBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: the private constructor reads the fields back in
        // exactly this sequence. Any field inserted here needs its matching read at the same
        // position, or every later field is read from the wrong slot. Each nested node is written
        // with flags 0 rather than the flags argument, so no flag the caller passed reaches the
        // nodes.
        dest.writeParcelable(this.session, 0);
        dest.writeParcelable(this.MobileStuck, 0);
        // Nulls survive the round trip: writeString records a null String, and writeParcelable on
        // a null node writes a marker that readParcelable turns back into null.
        dest.writeString(this.timeSlice);
        dest.writeString(this.secondSliceTime);
        dest.writeString(this.shareAlbum);
        dest.writeString(this.shareTheme);
        dest.writeString(this.shareMV);
        dest.writeString(this.shareToplst);
        dest.writeString(this.shareTaoge);
        dest.writeString(this.shareSong);
        dest.writeString(this.shareSongNew);
        dest.writeString(this.shareSinger);
        dest.writeString(this.buluoUrl);
        // The three node objects sit between buluoUrl and mygreen, and the constructor reads them
        // at that same point.
        dest.writeParcelable(this.copyright, 0);
        dest.writeParcelable(this.racingconf, 0);
        dest.writeParcelable(this.domainwhitelist, 0);
        dest.writeString(this.mygreen);
        dest.writeString(this.cmax);
        dest.writeString(this.gmax);
        dest.writeString(this.smax);
        dest.writeString(this.pneed);
        dest.writeString(this.pneedbuy);
        dest.writeString(this.wns);
        // rec_app is the 24th and last value written, so the constructor must read it last.
        dest.writeParcelable(this.rec_app, 0);
    }

    /**
     * Private, so an instance comes from a Parcel only through CREATOR. Each readParcelable uses
     * the node class's own loader to locate that class's CREATOR.
     */
    private SessionBody(Parcel in) {
        this.session = in.readParcelable(SessionNode.class.getClassLoader());
        this.MobileStuck = in.readParcelable(MobileStuckNode.class.getClassLoader());
        this.timeSlice = in.readString();
        this.secondSliceTime = in.readString();
        this.shareAlbum = in.readString();
        this.shareTheme = in.readString();
        this.shareMV = in.readString();
        this.shareToplst = in.readString();
        this.shareTaoge = in.readString();
        this.shareSong = in.readString();
        this.shareSongNew = in.readString();
        this.shareSinger = in.readString();
        this.buluoUrl = in.readString();
        this.copyright = in.readParcelable(CopyrightNode.class.getClassLoader());
        this.racingconf = in.readParcelable(RacingconfNode.class.getClassLoader());
        this.domainwhitelist = in.readParcelable(DomainwhitelistNode.class.getClassLoader());
        this.mygreen = in.readString();
        this.cmax = in.readString();
        this.gmax = in.readString();
        this.smax = in.readString();
        this.pneed = in.readString();
        this.pneedbuy = in.readString();
        this.wns = in.readString();
        this.rec_app = in.readParcelable(RecAppNode.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name when it unparcels a SessionBody, for example
     * through readParcelable in an enclosing object.
     */
    public static final Creator<SessionBody> CREATOR = new Creator<SessionBody>() {
        @Override
        public SessionBody createFromParcel(Parcel source) {
            return new SessionBody(source);
        }

        @Override
        public SessionBody[] newArray(int size) {
            return new SessionBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SessionBody{" +
                "session=" + session +
                ", MobileStuck=" + MobileStuck +
                ", timeSlice='" + timeSlice + '\'' +
                ", secondSliceTime='" + secondSliceTime + '\'' +
                ", shareAlbum='" + shareAlbum + '\'' +
                ", shareTheme='" + shareTheme + '\'' +
                ", shareMV='" + shareMV + '\'' +
                ", shareToplst='" + shareToplst + '\'' +
                ", shareTaoge='" + shareTaoge + '\'' +
                ", shareSong='" + shareSong + '\'' +
                ", shareSongNew='" + shareSongNew + '\'' +
                ", shareSinger='" + shareSinger + '\'' +
                ", buluoUrl='" + buluoUrl + '\'' +
                ", copyright=" + copyright +
                ", racingconf=" + racingconf +
                ", domainwhitelist=" + domainwhitelist +
                ", mygreen='" + mygreen + '\'' +
                ", cmax='" + cmax + '\'' +
                ", gmax='" + gmax + '\'' +
                ", smax='" + smax + '\'' +
                ", pneed='" + pneed + '\'' +
                ", pneedbuy='" + pneedbuy + '\'' +
                ", wns='" + wns + '\'' +
                ", rec_app=" + rec_app +
                '}';
    }
}
