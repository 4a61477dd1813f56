/*
 * Holds a download-history style response: seven string fields and a list of SongItem entries,
 * layered on the status fields of BaseJsonInfo. Getters and setters follow the base pattern of
 * testing one bit of SwordSwitches.switches4 and deferring to SwordProxy when that bit is set and
 * the proxy reports support. Parcelling runs through writeToParcel and the CREATOR, which rebuilds
 * instances with the Parcel constructor. That constructor must read the base fields, then the
 * seven strings, then the list, in the same order writeToParcel writes them.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.item.SongItem;

import java.util.ArrayList;

public class CloudDownloadHistoryInfo extends BaseJsonInfo {
    /**
     * Android looks up this static field to unparcel the type; createFromParcel delegates to the
     * Parcel constructor unless the proxy supplies an instance.
     */
    public static final Parcelable.Creator<CloudDownloadHistoryInfo> CREATOR = new Parcelable.Creator<CloudDownloadHistoryInfo>() {

        @Override
        public CloudDownloadHistoryInfo createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && ((switches[676] >> 4) & 1) > 0) {
                // Inside the anonymous Creator, this refers to the Creator itself, not to a
                // CloudDownloadHistoryInfo, so that is the object passed to the proxy.
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 39013);
                if (result.isSupported) {
                    return (CloudDownloadHistoryInfo) result.result;
                }
            }
            return new CloudDownloadHistoryInfo(parcel);
        }

        @Override
        public CloudDownloadHistoryInfo[] newArray(int i) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && ((switches[676] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39014);
                if (result.isSupported) {
                    return (CloudDownloadHistoryInfo[]) result.result;
                }
            }
            // The array's elements all start as null; the caller fills them.
            return new CloudDownloadHistoryInfo[i];
        }
    };
    private String allnum;
    private String ein;
    private String hisdownnum;
    private String reportcode;
    private String sin;
    /**
     * Starts as an empty list so getSonglist returns non-null on a fresh instance; setSonglist can
     * still replace it with null.
     */
    private ArrayList<SongItem> songlist = new ArrayList<>();
    private String songnum;
    private String subcode;

    public CloudDownloadHistoryInfo() {
    }

    public String getAllnum() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39083);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.allnum;
    }

    public String getEin() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[685] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39081);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ein;
    }

    public String getHisdownnum() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39087);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.hisdownnum;
    }

    public String getReportcode() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[684] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39077);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.reportcode;
    }

    public String getSin() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[684] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39079);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.sin;
    }

    public ArrayList<SongItem> getSonglist() {
        byte[] switches = SwordSwitches.switches4;
        // Without a shift, & 1 tests the lowest bit: a byte value of 3 has bit 0 set, so the call
        // goes to the proxy, while a value of 2 does not.
        if (switches != null && (switches[686] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39089);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Returns the stored list itself, so changes a caller makes to it alter this object.
        return this.songlist;
    }

    public String getSongnum() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39085);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.songnum;
    }

    public String getSubcode() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[684] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39075);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.subcode;
    }

    public void setAllnum(String allnum) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(allnum, this, 39084).isSupported) {
            return;
        }
        this.allnum = allnum;
    }

    public void setEin(String ein) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(ein, this, 39082).isSupported) {
            return;
        }
        this.ein = ein;
    }

    public void setHisdownnum(String hisdownnum) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(hisdownnum, this, 39088).isSupported) {
            return;
        }
        this.hisdownnum = hisdownnum;
    }

    public void setReportcode(String reportcode) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[684] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(reportcode, this, 39078).isSupported) {
            return;
        }
        this.reportcode = reportcode;
    }

    public void setSin(String sin) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[684] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(sin, this, 39080).isSupported) {
            return;
        }
        this.sin = sin;
    }

    public void setSonglist(ArrayList<SongItem> songlist) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[686] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(songlist, this, 39090).isSupported) {
            return;
        }
        // Keeps the caller's list reference rather than copying its elements.
        this.songlist = songlist;
    }

    public void setSongnum(String songnum) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[685] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(songnum, this, 39086).isSupported) {
            return;
        }
        this.songnum = songnum;
    }

    public void setSubcode(String subcode) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[684] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(subcode, this, 39076).isSupported) {
            return;
        }
        this.subcode = subcode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches = SwordSwitches.switches4;
        // This is the inverse of the setters' early-return form: fields are written when the array
        // is null, when the bit is clear, or when the proxy does not report support.
        if (switches == null || ((switches[684] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39074).isSupported) {
            // The base class writes its four fields first, so the fields below follow them in the
            // stream.
            super.writeToParcel(parcel, i);
            parcel.writeString(this.subcode);
            parcel.writeString(this.reportcode);
            parcel.writeString(this.sin);
            parcel.writeString(this.ein);
            parcel.writeString(this.allnum);
            parcel.writeString(this.songnum);
            parcel.writeString(this.hisdownnum);
            // writeList records the size followed by each element as a generic value; a null list
            // is written as size -1.
            parcel.writeList(this.songlist);
        }
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[684] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39073);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * This must mirror writeToParcel field for field, so a new field has to go at the same
     * position in both methods, or every later read shifts.
     */
    public CloudDownloadHistoryInfo(Parcel parcel) {
        super(parcel);
        this.subcode = parcel.readString();
        this.reportcode = parcel.readString();
        this.sin = parcel.readString();
        this.ein = parcel.readString();
        this.allnum = parcel.readString();
        this.songnum = parcel.readString();
        this.hisdownnum = parcel.readString();
        // readList appends into an existing list, so a fresh empty list is created first; element
        // classes are resolved with the class loader of SongInfoGson.
        this.songlist = new ArrayList<>();
        parcel.readList(this.songlist, SongInfoGson.class.getClassLoader());
    }
}
