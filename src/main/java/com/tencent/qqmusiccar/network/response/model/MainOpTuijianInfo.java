/*
 * Aggregates the blocks of one payload on top of BaseJsonInfo and parcels the whole tree. The
 * blocks are a MainOpRankInfo toplist, a MainOpRadioInfo, a MainOpYunyinInfo, a MainOpUpdateInfo
 * noupdate block, a MainOpMVInfo, a list of MainOpSingerInfo and a MainOpFolderInfo gedan.
 * writeToParcel first lets the superclass write its own state, then appends each child in a fixed
 * order. The Parcel constructor calls super(in) and reads the children back in that same order,
 * handing each one to its own class's CREATOR. As in the child classes, every public method first
 * consults one bit of SwordSwitches.switches4 and can be answered by SwordProxy instead of its
 * body.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * BaseJsonInfo's state sits before this class's own fields in the parcel, in both directions.
 */
public class MainOpTuijianInfo extends BaseJsonInfo implements Parcelable {

    public static final String TAG = "MainOpTuijianInfo";

    /**
     * Each child may be null. writeParcelable writes a null marker that readParcelable turns back
     * into null, so a partially filled payload survives a round trip.
     */
    private MainOpRankInfo toplist;
    private MainOpRadioInfo radio;
    private MainOpYunyinInfo yunyin;
    private MainOpUpdateInfo noupdate;
    private MainOpMVInfo mv;
    private ArrayList<MainOpSingerInfo> singers;
    private MainOpFolderInfo gedan;

    /**
     * Delegates to the public Parcel constructor, which in turn calls the child classes' CREATORs.
     */
    public static final Creator<MainOpTuijianInfo> CREATOR = new Creator<MainOpTuijianInfo>() {
        public MainOpTuijianInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // Tests bit 6 of the byte. For b = 64, 64 >> 6 = 1 and the check passes; for b = 32,
            // 32 >> 6 = 0 and it fails.
            if (switches4 != null && (switches4[676] >> 6 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(source, this, 39015);
                if (ret.isSupported) {
                    return (MainOpTuijianInfo) ret.result;
                }
            }
            return new MainOpTuijianInfo(source);
        }

        public MainOpTuijianInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[676] >> 7 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(size, this, 39016);
                if (ret.isSupported) {
                    return (MainOpTuijianInfo[]) ret.result;
                }
            }
            return new MainOpTuijianInfo[size];
        }
    };

    public MainOpTuijianInfo() {
    }

    public MainOpFolderInfo getGedan() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[727] >> 1 & 1) > 0) {
            // Returns the stored reference, not a copy, so changes made to the returned folder
            // object are changes to this payload.
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39418);
            if (ret.isSupported) {
                return (MainOpFolderInfo) ret.result;
            }
        }
        return this.gedan;
    }

    public MainOpMVInfo getMv() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39414);
            if (ret.isSupported) {
                return (MainOpMVInfo) ret.result;
            }
        }
        return this.mv;
    }

    public MainOpUpdateInfo getNoupdate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39412);
            if (ret.isSupported) {
                return (MainOpUpdateInfo) ret.result;
            }
        }
        return this.noupdate;
    }

    public MainOpRadioInfo getRadio() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[725] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39408);
            if (ret.isSupported) {
                return (MainOpRadioInfo) ret.result;
            }
        }
        return this.radio;
    }

    /**
     * The returned list is the live field, so adding or removing singers through it changes what
     * writeToParcel later writes.
     */
    public ArrayList<MainOpSingerInfo> getSingers() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39416);
            if (ret.isSupported) {
                // The proxy result is cast to a raw ArrayList, so its element type is not checked
                // here.
                return (ArrayList) ret.result;
            }
        }
        return this.singers;
    }

    public MainOpRankInfo getToplist() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[725] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39406);
            if (ret.isSupported) {
                return (MainOpRankInfo) ret.result;
            }
        }
        return this.toplist;
    }

    public MainOpYunyinInfo getYunyin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39410);
            if (ret.isSupported) {
                return (MainOpYunyinInfo) ret.result;
            }
        }
        return this.yunyin;
    }

    public void setGedan(MainOpFolderInfo gedan) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[727] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(gedan, (Object) this, 39419);
            if (ret.isSupported) {
                return;
            }
        }
        this.gedan = gedan;
    }

    public void setMv(MainOpMVInfo mv) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(mv, (Object) this, 39415);
            if (ret.isSupported) {
                return;
            }
        }
        this.mv = mv;
    }

    public void setNoupdate(MainOpUpdateInfo noupdate) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(noupdate, (Object) this, 39413);
            if (ret.isSupported) {
                return;
            }
        }
        this.noupdate = noupdate;
    }

    public void setRadio(MainOpRadioInfo radio) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(radio, (Object) this, 39409);
            if (ret.isSupported) {
                return;
            }
        }
        this.radio = radio;
    }

    /**
     * Keeps the caller's list by reference, so later changes by the caller show up here. A null
     * list is accepted and parceled as null.
     */
    public void setSingers(ArrayList<MainOpSingerInfo> singers) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[727] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(singers, (Object) this, 39417);
            if (ret.isSupported) {
                return;
            }
        }
        this.singers = singers;
    }

    public void setToplist(MainOpRankInfo toplist) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[725] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(toplist, (Object) this, 39407);
            if (ret.isSupported) {
                return;
            }
        }
        this.toplist = toplist;
    }

    public void setYunyin(MainOpYunyinInfo yunyin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[726] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(yunyin, (Object) this, 39411);
            if (ret.isSupported) {
                return;
            }
        }
        this.yunyin = yunyin;
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[727] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39420);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[727] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39421);
            if (ret.isSupported) {
                return;
            }
        }
        // Runs first so that super(in), which also runs first in the Parcel constructor, consumes
        // exactly these bytes before the children are read.
        super.writeToParcel(dest, flags);
        // Children are written with flags 0 rather than the incoming flags. Each writeParcelable
        // records the child's class name followed by that child's own writeToParcel output.
        dest.writeParcelable(this.toplist, 0);
        dest.writeParcelable(this.radio, 0);
        dest.writeParcelable(this.yunyin, 0);
        dest.writeParcelable(this.noupdate, 0);
        dest.writeParcelable(this.mv, 0);
        // Unlike the other children, singers goes through writeList, so the matching read below
        // uses readArrayList rather than readParcelable. Changing only one side would break
        // decoding of singers and gedan.
        dest.writeList(this.singers);
        dest.writeParcelable(this.gedan, 0);
    }

    public MainOpTuijianInfo(Parcel in) {
        // Must come first, mirroring super.writeToParcel, and Java also requires the super call
        // before any field is touched.
        super(in);
        // Each child is read with its own class's loader, so readParcelable can resolve the class
        // name recorded by writeParcelable and call that class's CREATOR. For toplist this reaches
        // MainOpRankInfo's CREATOR, which then reads picurl, distid, type and songlist.
        this.toplist = (MainOpRankInfo) in.readParcelable(MainOpRankInfo.class.getClassLoader());
        this.radio = (MainOpRadioInfo) in.readParcelable(MainOpRadioInfo.class.getClassLoader());
        this.yunyin = (MainOpYunyinInfo) in.readParcelable(MainOpYunyinInfo.class.getClassLoader());
        this.noupdate = (MainOpUpdateInfo) in.readParcelable(MainOpUpdateInfo.class.getClassLoader());
        this.mv = (MainOpMVInfo) in.readParcelable(MainOpMVInfo.class.getClassLoader());
        // The elements are produced by MainOpSingerInfo's CREATOR. A singers list written as null
        // comes back as null.
        this.singers = in.readArrayList(MainOpSingerInfo.class.getClassLoader());
        this.gedan = (MainOpFolderInfo) in.readParcelable(MainOpFolderInfo.class.getClassLoader());
    }
}
