/*
 * Describes one picture entry through the fields mid, type, m, a size list and srcpic, with
 * getters, setters and an isValid check. The class also supports Parcel round-trips: writeToParcel
 * writes the five fields in a fixed order, and the private Parcel constructor, reachable only
 * through CREATOR, reads them back in that same order. Every method other than the constructors
 * first tests one bit of SwordSwitches.switches4. When that bit is set and SwordProxy reports the
 * call as supported, the method returns the proxy's result, or returns early, in place of its own
 * body. The test bits are spread across bytes 699 to 701, so each method has its own switch.
 */
package com.tencent.qqmusiccar.network.response.model.submodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class PicInfo implements Parcelable {

    /**
     * mid, type and m start as empty strings, so a freshly constructed PicInfo already fails
     * isValid.
     */
    private String mid = "";
    private String type = "";
    private String m = "";
    /**
     * size and srcpic start null. isValid rejects a null or empty size list, but never looks at
     * srcpic.
     */
    private ArrayList<String> size;
    private String srcpic;
    public PicInfo() {

    }

    public String getM() {
        byte[] switches4 = SwordSwitches.switches4;
        // Byte values are signed, so the right shift sign-extends bit 7. Masking with 1 still
        // yields exactly that bit.
        if (switches4 != null && (switches4[700] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39208);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return m;
    }

    public String getMid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[700] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39204);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mid;
    }

    public ArrayList<String> getSize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39210);
            if (proxyResult.isSupported) {
                return (ArrayList<String>) proxyResult.result;
            }
        }
        return size;
    }

    public String getSrcpic() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39212);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return srcpic;
    }

    public String getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[700] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39206);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return type;
    }

    public boolean isValid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39216);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The entry is valid only when mid, type and m are non-empty (TextUtils.isEmpty treats
        // null and "" alike) and size holds at least one entry. For example, mid="a", type="b",
        // m="c" with an empty size list gives false, and adding one size string makes it true.
        return !TextUtils.isEmpty(this.mid) && !TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(this.m) && this.size != null && this.size.size() != 0;
    }

    public void setM(String m) {
        byte[] switches4 = SwordSwitches.switches4;
        // The bit is tested before the proxy is called, so the proxy runs only when the switch is
        // on. If the proxy handles the call, m keeps its previous value.
        if (switches4 != null && (switches4[701] & 1) > 0 && SwordProxy.proxyOneArg(m, this, 39209).isSupported) {
            return;
        }
        this.m = m;
    }

    public void setMid(String mid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[700] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(mid, this, 39205).isSupported) {
            return;
        }
        this.mid = mid;
    }

    public void setSize(ArrayList<String> size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(size, this, 39211).isSupported) {
            return;
        }
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up through getSize and isValid.
        this.size = size;
    }

    public void setSrcpic(String srcpic) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(srcpic, this, 39213).isSupported) {
            return;
        }
        this.srcpic = srcpic;
    }

    public void setType(String type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[700] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 39207).isSupported) {
            return;
        }
        this.type = type;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39214);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[701] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39215).isSupported) {
            return;
        }
        // This field order is the wire format: mid, type, m, size, srcpic. The private constructor
        // reads the fields in exactly this order, so reordering either side would shift every
        // later field.
        dest.writeString(this.mid);
        dest.writeString(this.type);
        dest.writeString(this.m);
        // size goes out as a Serializable object rather than as a string list, which is why the
        // read side casts readSerializable back to ArrayList<String>.
        dest.writeSerializable(this.size);
        dest.writeString(this.srcpic);
    }

    /**
     * Because this constructor is private, parcels become objects only through
     * CREATOR.createFromParcel. No switch check runs here.
     */
    private PicInfo(Parcel in) {
        this.mid = in.readString();
        this.type = in.readString();
        this.m = in.readString();
        // The cast is unchecked: whatever object the parcel holds at this position is assigned to
        // size as an ArrayList<String>.
        this.size = (ArrayList<String>) in.readSerializable();
        this.srcpic  = in.readString();
    }

    public static final Creator<PicInfo> CREATOR = new Creator<PicInfo>() {
        @Override
        public PicInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // The test bit for this method sits in byte 699, while the class's other checks use
            // bytes 700 and 701.
            if (switches4 != null && (switches4[699] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 39200);
                if (proxyResult.isSupported) {
                    return (PicInfo) proxyResult.result;
                }
            }
            return new PicInfo(source);
        }

        @Override
        public PicInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[700] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 39201);
                if (proxyResult.isSupported) {
                    return (PicInfo[]) proxyResult.result;
                }
            }
            // Returns an array whose slots are all null.
            return new PicInfo[size];
        }
    };
}
