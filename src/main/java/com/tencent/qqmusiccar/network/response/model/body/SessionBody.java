/*
 * Holds one object's worth of values, eighteen strings and six nested Parcelable node objects, and
 * lets them be rebuilt from an Android Parcel. Every getter, setter and Parcelable method first
 * tests one bit of the shared static array SwordSwitches.switches4. When the array exists and that
 * bit is set, the call is handed to SwordProxy with a fixed id. A supported proxy result replaces
 * the normal outcome: getters return the proxy's value and setters skip the assignment. Otherwise
 * each method simply reads or writes its field. writeToParcel and the private Parcel constructor
 * used by CREATOR walk the fields in one fixed order that must stay identical on both sides.
 */
package com.tencent.qqmusiccar.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.node.CopyrightNode;
import com.tencent.qqmusiccar.network.response.model.node.DomainwhitelistNode;
import com.tencent.qqmusiccar.network.response.model.node.MobileStuckNode;
import com.tencent.qqmusiccar.network.response.model.node.RacingconfNode;
import com.tencent.qqmusiccar.network.response.model.node.RecAppNode;
import com.tencent.qqmusiccar.network.response.model.node.SessionNode;

/**
 * No accessor validates, copies or locks anything. Strings and nested nodes are stored exactly as
 * passed, null included, and node references are shared with whoever passed or fetched them.
 */
public class SessionBody implements Parcelable {
    /**
     * The six node-typed fields go through writeParcelable/readParcelable and the eighteen String
     * fields through writeString/readString. All of them are null after the public constructor
     * runs.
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
    private RecAppNode rec_app;

    public String getBuluoUrl() {
        // The static array is copied to a local once, so the null check and the bit test below
        // both look at the same array even if the static field is reassigned in between. While it
        // is null, this getter and every other accessor behave as plain field access.
        byte[] switches4 = SwordSwitches.switches4;
        // The byte widens to an int with its sign, but the shift and mask still isolate one bit. A
        // byte of 0x08 gives 1 and takes the proxy path. A byte of -1 widens to -1, shifts to -1
        // and masks to 1. A byte of 0xF7 (-9) shifts to -2 and masks to 0, so the field is
        // returned directly.
        if (switches4 != null && (switches4[718] >> 3 & 1) > 0) {
            // A getter has no value to pass, so the first argument is null. Each method in this
            // class passes a different fixed id alongside the receiver.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39348);
            // If the proxy reports the call unsupported, control falls through to the plain field
            // read below. Only a supported result replaces the stored value.
            if (proxyResult.isSupported) {
                // The cast is unchecked, so a supported result of any type other than String
                // throws ClassCastException here. The same holds for every getter's cast.
                return (String) proxyResult.result;
            }
        }
        return buluoUrl;
    }

    public String getCmax() {
        byte[] switches4 = SwordSwitches.switches4;
        // As in every getter/setter pair here, the setter tests the bit just after its getter's
        // bit. Here that is bit 6 of the same entry.
        if (switches4 != null && (switches4[719] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39358);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return cmax;
    }

    public CopyrightNode getCopyright() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[718] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39350);
            if (proxyResult.isSupported) {
                return (CopyrightNode) proxyResult.result;
            }
        }
        // The stored node reference is returned, not a copy. Changes made through it show up in
        // this object and in anything later written by writeToParcel.
        return copyright;
    }

    public DomainwhitelistNode getDomainwhitelist() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[719] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39354);
            if (proxyResult.isSupported) {
                return (DomainwhitelistNode) proxyResult.result;
            }
        }
        // Same shared-reference rule as getCopyright: callers that change this node change this
        // object's state.
        return domainwhitelist;
    }

    public String getGmax() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 is the top bit of entry 719, so setGmax's following bit falls in the next entry,
        // bit 0 of 720.
        if (switches4 != null && (switches4[719] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39360);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return gmax;
    }

    public MobileStuckNode getMobileStuck() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[715] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39326);
            if (proxyResult.isSupported) {
                return (MobileStuckNode) proxyResult.result;
            }
        }
        // The field keeps its capitalized name as declared. writeToParcel and the Parcel
        // constructor refer to it by that exact name.
        return MobileStuck;
    }

    public String getMygreen() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[719] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39356);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mygreen;
    }

    public String getPneed() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[720] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39364);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return pneed;
    }

    public String getPneedbuy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[720] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39366);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return pneedbuy;
    }

    public RacingconfNode getRacingconf() {
        byte[] switches4 = SwordSwitches.switches4;
        // The paired setter's bit carries over into entry 719 at bit 0, because this getter
        // already uses bit 7 of 718.
        if (switches4 != null && (switches4[718] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39352);
            if (proxyResult.isSupported) {
                return (RacingconfNode) proxyResult.result;
            }
        }
        return racingconf;
    }

    public RecAppNode getRec_app() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[721] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39370);
            if (proxyResult.isSupported) {
                return (RecAppNode) proxyResult.result;
            }
        }
        // This is the last node field in parcel order. Like the other nodes, it is returned as the
        // live reference.
        return rec_app;
    }

    public String getSecondSliceTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[716] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39330);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return secondSliceTime;
    }

    public SessionNode getSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[715] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39324);
            if (proxyResult.isSupported) {
                return (SessionNode) proxyResult.result;
            }
        }
        // Returns the live SessionNode held by this object, which is null until a setter or the
        // Parcel constructor fills it.
        return session;
    }

    public String getShareAlbum() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[716] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39332);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareAlbum;
    }

    public String getShareMV() {
        byte[] switches4 = SwordSwitches.switches4;
        // Top bit of entry 716. setShareMV therefore tests bit 0 of entry 717 with a plain mask
        // and no shift.
        if (switches4 != null && (switches4[716] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39336);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareMV;
    }

    public String getShareSinger() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[718] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39346);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareSinger;
    }

    public String getShareSong() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39342);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareSong;
    }

    public String getShareSongNew() {
        byte[] switches4 = SwordSwitches.switches4;
        // Another pair that crosses an entry boundary: setShareSongNew tests bit 0 of entry 718.
        if (switches4 != null && (switches4[717] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39344);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareSongNew;
    }

    public String getShareTaoge() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39340);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareTaoge;
    }

    public String getShareTheme() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[716] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39334);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareTheme;
    }

    public String getShareToplst() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39338);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return shareToplst;
    }

    public String getSmax() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[720] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39362);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return smax;
    }

    public String getTimeSlice() {
        byte[] switches4 = SwordSwitches.switches4;
        // The bits used by this class start here at entry 715 for fields in declaration order.
        // setTimeSlice then continues at bit 0 of entry 716.
        if (switches4 != null && (switches4[715] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39328);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return timeSlice;
    }

    public String getWns() {
        byte[] switches4 = SwordSwitches.switches4;
        // Top bit of entry 720. The paired setter moves on to entry 721, which also holds the bits
        // for rec_app and the two Parcelable methods.
        if (switches4 != null && (switches4[720] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39368);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return wns;
    }

    /**
     * Each setter passes its own argument to the proxy, with an id one greater than its getter's
     * id, 39349 against 39348 here.
     */
    public void setBuluoUrl(String buluoUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && chain short-circuits: proxyOneArg runs only when the array exists and bit 4 of
        // entry 718 is set. A supported result returns early and leaves the previous value in
        // place, so a call to a setter does not guarantee the field changed.
        if (switches4 != null && (switches4[718] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(buluoUrl, this, 39349).isSupported) {
            return;
        }
        this.buluoUrl = buluoUrl;
    }

    public void setCmax(String cmax) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[719] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(cmax, this, 39359).isSupported) {
            return;
        }
        this.cmax = cmax;
    }

    public void setCopyright(CopyrightNode copyright) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[718] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(copyright, this, 39351).isSupported) {
            return;
        }
        // The node is stored by reference. Later changes the caller makes to it are visible here
        // and are parceled as they stand at write time.
        this.copyright = copyright;
    }

    public void setDomainwhitelist(DomainwhitelistNode domainwhitelist) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[719] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(domainwhitelist, this, 39355).isSupported) {
            return;
        }
        this.domainwhitelist = domainwhitelist;
    }

    public void setGmax(String gmax) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 needs no shift. For example, entry 720 holding 0x01 passes this test, while 0x02
        // does not, because it sets only bit 1, which getSmax uses.
        if (switches4 != null && (switches4[720] & 1) > 0 && SwordProxy.proxyOneArg(gmax, this, 39361).isSupported) {
            return;
        }
        this.gmax = gmax;
    }

    public void setMobileStuck(MobileStuckNode MobileStuck) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[715] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(MobileStuck, this, 39327).isSupported) {
            return;
        }
        // Assigns the capitalized field; the parameter shadows it, so the this-qualifier is
        // required.
        this.MobileStuck = MobileStuck;
    }

    public void setMygreen(String mygreen) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[719] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(mygreen, this, 39357).isSupported) {
            return;
        }
        this.mygreen = mygreen;
    }

    public void setPneed(String pneed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[720] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(pneed, this, 39365).isSupported) {
            return;
        }
        this.pneed = pneed;
    }

    public void setPneedbuy(String pneedbuy) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[720] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(pneedbuy, this, 39367).isSupported) {
            return;
        }
        this.pneedbuy = pneedbuy;
    }

    public void setRacingconf(RacingconfNode racingconf) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 of entry 719 follows bit 7 of entry 718 used by getRacingconf.
        if (switches4 != null && (switches4[719] & 1) > 0 && SwordProxy.proxyOneArg(racingconf, this, 39353).isSupported) {
            return;
        }
        this.racingconf = racingconf;
    }

    public void setRec_app(RecAppNode rec_app) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[721] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(rec_app, this, 39371).isSupported) {
            return;
        }
        this.rec_app = rec_app;
    }

    public void setSecondSliceTime(String secondSliceTime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[716] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(secondSliceTime, this, 39331).isSupported) {
            return;
        }
        this.secondSliceTime = secondSliceTime;
    }

    public void setSession(SessionNode session) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[715] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(session, this, 39325).isSupported) {
            return;
        }
        // Storing null is allowed. writeToParcel then writes a null marker for it, which reads
        // back as null.
        this.session = session;
    }

    public void setShareAlbum(String shareAlbum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[716] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(shareAlbum, this, 39333).isSupported) {
            return;
        }
        this.shareAlbum = shareAlbum;
    }

    public void setShareMV(String shareMV) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] & 1) > 0 && SwordProxy.proxyOneArg(shareMV, this, 39337).isSupported) {
            return;
        }
        this.shareMV = shareMV;
    }

    public void setShareSinger(String shareSinger) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[718] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(shareSinger, this, 39347).isSupported) {
            return;
        }
        this.shareSinger = shareSinger;
    }

    public void setShareSong(String shareSong) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(shareSong, this, 39343).isSupported) {
            return;
        }
        this.shareSong = shareSong;
    }

    public void setShareSongNew(String shareSongNew) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[718] & 1) > 0 && SwordProxy.proxyOneArg(shareSongNew, this, 39345).isSupported) {
            return;
        }
        this.shareSongNew = shareSongNew;
    }

    public void setShareTaoge(String shareTaoge) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(shareTaoge, this, 39341).isSupported) {
            return;
        }
        this.shareTaoge = shareTaoge;
    }

    public void setShareTheme(String shareTheme) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[716] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(shareTheme, this, 39335).isSupported) {
            return;
        }
        this.shareTheme = shareTheme;
    }

    public void setShareToplst(String shareToplst) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[717] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(shareToplst, this, 39339).isSupported) {
            return;
        }
        this.shareToplst = shareToplst;
    }

    public void setSmax(String smax) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[720] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(smax, this, 39363).isSupported) {
            return;
        }
        this.smax = smax;
    }

    public void setTimeSlice(String timeSlice) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 of entry 716, just after getTimeSlice's bit 7 of entry 715.
        if (switches4 != null && (switches4[716] & 1) > 0 && SwordProxy.proxyOneArg(timeSlice, this, 39329).isSupported) {
            return;
        }
        this.timeSlice = timeSlice;
    }

    public void setWns(String wns) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[721] & 1) > 0 && SwordProxy.proxyOneArg(wns, this, 39369).isSupported) {
            return;
        }
        this.wns = wns;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        // The two Parcelable methods use bits 3 and 4 of entry 721, right after setRec_app's bit
        // 2.
        if (switches4 != null && (switches4[721] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39372);
            if (proxyResult.isSupported) {
                // The proxy result is unboxed from Integer. A supported result that is null or not
                // an Integer throws here.
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Zero marks no special contents such as file descriptors, which fits an object made only
        // of strings and nested Parcelables.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Two arguments need proxyMoreArgs, so dest and the boxed flags travel in an Object array.
        // A supported result means nothing is written to dest.
        if (switches4 != null && (switches4[721] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39373).isSupported) {
            return;
        }
        // This order is the parcel layout. The private constructor reads the same 24 values in the
        // same sequence, so adding, removing or reordering a write without the matching read
        // shifts every later value. Fields are read directly rather than through the getters, so
        // getter proxying does not change what is written. Nested nodes get flags 0 rather than
        // the flags passed in.
        dest.writeParcelable(this.session, 0);
        dest.writeParcelable(this.MobileStuck, 0);
        // writeString accepts null and readString returns it as null, so unset strings round-trip
        // unchanged.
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
        // writeParcelable writes the node's class name ahead of its data, or a null marker when
        // the node is null. This is why the reader needs a class loader for each node.
        dest.writeParcelable(this.copyright, 0);
        dest.writeParcelable(this.racingconf, 0);
        dest.writeParcelable(this.domainwhitelist, 0);
        dest.writeString(this.mygreen);
        dest.writeString(this.cmax);
        dest.writeString(this.gmax);
        dest.writeString(this.smax);
        dest.writeString(this.pneed);
        dest.writeString(this.pneedbuy);
        // The last string, followed by the final node field, rec_app.
        dest.writeString(this.wns);
        dest.writeParcelable(this.rec_app, 0);
    }

    /**
     * Leaves all 24 fields null. Values then arrive only through the setters, each of which can be
     * skipped by its proxy gate.
     */
    public SessionBody() {
    }

    /**
     * Private and reached only through CREATOR.createFromParcel. It assigns fields directly, so no
     * setter's proxy gate is consulted while unparceling.
     */
    private SessionBody(Parcel in) {
        // Each node is read with its own class's loader so the class name written by
        // writeParcelable can be resolved. A null marker yields null, and the cast passes null
        // through.
        this.session = (SessionNode) in.readParcelable(SessionNode.class.getClassLoader());
        this.MobileStuck = (MobileStuckNode) in.readParcelable(MobileStuckNode.class.getClassLoader());
        // The strings start after the two leading nodes, matching the timeSlice-to-buluoUrl run in
        // writeToParcel.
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
        this.copyright = (CopyrightNode) in.readParcelable(CopyrightNode.class.getClassLoader());
        this.racingconf = (RacingconfNode) in.readParcelable(RacingconfNode.class.getClassLoader());
        this.domainwhitelist = (DomainwhitelistNode) in.readParcelable(DomainwhitelistNode.class.getClassLoader());
        // The second string run, mygreen through wns, is in the same order as its writes.
        this.mygreen = in.readString();
        this.cmax = in.readString();
        this.gmax = in.readString();
        this.smax = in.readString();
        this.pneed = in.readString();
        this.pneedbuy = in.readString();
        this.wns = in.readString();
        // Final read; the parcel is left positioned just past this object's data for whatever the
        // caller reads next.
        this.rec_app = (RecAppNode) in.readParcelable(RecAppNode.class.getClassLoader());
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR, so its
     * name, modifiers and type are required.
     */
    public static final Parcelable.Creator<SessionBody> CREATOR = new Parcelable.Creator<SessionBody>() {
        @Override
        public SessionBody createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[714] >> 3 & 1) > 0) {
                // Inside this anonymous Creator, `this` is the Creator itself, not a SessionBody,
                // so the Creator is what the proxy receives as its receiver.
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39316);
                if (proxyResult.isSupported) {
                    return (SessionBody) proxyResult.result;
                }
            }
            // The parcel must be positioned at data written by writeToParcel. Otherwise every
            // field is read from the wrong place.
            return new SessionBody(source);
        }

        @Override
        public SessionBody[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[714] >> 4 & 1) > 0) {
                // size is boxed so it fits the single-argument proxy call.
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 39317);
                if (proxyResult.isSupported) {
                    return (SessionBody[]) proxyResult.result;
                }
            }
            // Returns an array of the requested length with every slot null. A negative size
            // throws NegativeArraySizeException.
            return new SessionBody[size];
        }
    };
}
