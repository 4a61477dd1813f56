/*
 * Plain holder for thirteen string fields of a lyric entry, set through setters and written to and
 * read from an Android Parcel. Each getter and setter first consults its own bit in
 * SwordSwitches.switches4 and lets SwordProxy take over when that bit is set and the proxy reports
 * support. Otherwise it reads or writes the field directly. writeToParcel and the private parcel
 * constructor handle the fields in one fixed order, which is what lets a written node be rebuilt.
 * Only getTrans transforms its value, passing the stored text through Util.decodeBase64.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricItemNode implements Parcelable {

    private String type;

    private String info1;

    private String info2;

    private String info3;

    private String qrc;

    private String crypt;

    private String lrc_t;

    private String qrc_t;

    private String trans_t;

    private String roma_t;

    private String txt;

    /**
     * Stored in the form it was set. getTrans decodes it on every call, while writeToParcel copies
     * the stored form, so a parcel round trip keeps it encoded.
     */
    private String trans;

    private String roma;

    public String getCrypt() {
        byte[] switches4 = SwordSwitches.switches4;
        // Getter pattern used throughout. A null switch array means the proxy is never consulted.
        // Otherwise bit 3 of byte 586 decides, and even with the bit set the field is returned
        // when the proxy result is not supported.
        if (switches4 != null && ((switches4[586] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38292);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.crypt;
    }

    public String getInfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[585] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38284);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.info1;
    }

    public String getInfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[585] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38286);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.info2;
    }

    public String getInfo3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[585] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38288);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.info3;
    }

    public String getLrc_t() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[586] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38294);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.lrc_t;
    }

    public String getQrc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[586] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38290);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.qrc;
    }

    public String getQrc_t() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[586] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38296);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.qrc_t;
    }

    public String getRoma() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[588] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38306);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.roma;
    }

    public String getRoma_t() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[587] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38300);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.roma_t;
    }

    public String getTrans() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[587] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38304);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the decoded value, not the stored one: setTrans(x) followed by getTrans() yields
        // Util.decodeBase64(x) rather than x itself.
        return Util.decodeBase64(this.trans);
    }

    public String getTrans_t() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[587] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38298);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.trans_t;
    }

    public String getTxt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[587] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38302);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.txt;
    }

    public String getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[585] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38282);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.type;
    }

    public void setCrypt(String crypt) {
        byte[] switches4 = SwordSwitches.switches4;
        // Setter pattern used throughout, inverted from the getters. The field is assigned unless
        // the array exists, bit 4 of byte 586 is set and the proxy reports support; in that case
        // the proxy alone handles the value.
        if (switches4 == null || ((switches4[586] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(crypt, this, 38293).isSupported) {
            this.crypt = crypt;
        }
    }

    public void setInfo1(String info1) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[585] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(info1, this, 38285).isSupported) {
            this.info1 = info1;
        }
    }

    public void setInfo2(String info2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[585] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(info2, this, 38287).isSupported) {
            this.info2 = info2;
        }
    }

    public void setInfo3(String info3) {
        byte[] switches4 = SwordSwitches.switches4;
        // This check tests bit 0 of byte 586 with no shift. All eight bits of that byte are taken
        // by this class, in order: setInfo3, getQrc, setQrc, getCrypt, setCrypt, getLrc_t,
        // setLrc_t, getQrc_t.
        if (switches4 == null || ((switches4[586] & 1) <= 0 || !SwordProxy.proxyOneArg(info3, this, 38289).isSupported)) {
            this.info3 = info3;
        }
    }

    public void setLrc_t(String lrc_t) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[586] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(lrc_t, this, 38295).isSupported) {
            this.lrc_t = lrc_t;
        }
    }

    public void setQrc(String qrc) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[586] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(qrc, this, 38291).isSupported) {
            this.qrc = qrc;
        }
    }

    public void setQrc_t(String qrc_t) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[587] & 1) <= 0 || !SwordProxy.proxyOneArg(qrc_t, this, 38297).isSupported)) {
            this.qrc_t = qrc_t;
        }
    }

    public void setRoma(String roma) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[588] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(roma, this, 38307).isSupported) {
            this.roma = roma;
        }
    }

    public void setRoma_t(String roma_t) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[587] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(roma_t, this, 38301).isSupported) {
            this.roma_t = roma_t;
        }
    }

    public void setTrans(String trans) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[588] & 1) <= 0 || !SwordProxy.proxyOneArg(trans, this, 38305).isSupported)) {
            this.trans = trans;
        }
    }

    public void setTrans_t(String trans_t) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[587] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(trans_t, this, 38299).isSupported) {
            this.trans_t = trans_t;
        }
    }

    public void setTxt(String txt) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[587] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(txt, this, 38303).isSupported) {
            this.txt = txt;
        }
    }

    public void setType(String type) {
        byte[] switches4 = SwordSwitches.switches4;
        // Byte 585 pairs each getter with the next bit for its setter: type uses 1 and 2, info1
        // uses 3 and 4, info2 uses 5 and 6. getInfo3 takes bit 7 there, and setInfo3 spills over
        // to bit 0 of byte 586.
        if (switches4 == null || ((switches4[585] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(type, this, 38283).isSupported) {
            this.type = type;
        }
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[588] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38308);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 tells the Parcelable contract that the parcel holds no special contents such as file
        // descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[588] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38309).isSupported) {
            // This order is the wire format. The private constructor reads exactly these thirteen
            // strings in the same sequence, so adding, removing or reordering a field must be done
            // in both places or every later field shifts. writeString accepts null and readString
            // returns it as null.
            parcel.writeString(this.type);
            parcel.writeString(this.info1);
            parcel.writeString(this.info2);
            parcel.writeString(this.info3);
            parcel.writeString(this.qrc);
            parcel.writeString(this.crypt);
            parcel.writeString(this.lrc_t);
            parcel.writeString(this.qrc_t);
            parcel.writeString(this.trans_t);
            parcel.writeString(this.roma_t);
            parcel.writeString(this.txt);
            parcel.writeString(this.trans);
            parcel.writeString(this.roma);
        }
    }

    /**
     * Parcel factory. createFromParcel and newArray each give SwordProxy the first chance (byte
     * 614, bits 5 and 6), then fall back to the private constructor or a plain array.
     */
    public static final Parcelable.Creator<LyricItemNode> CREATOR = new Parcelable.Creator<LyricItemNode>() {
        public LyricItemNode createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[614] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 38518);
                if (result.isSupported) {
                    return (LyricItemNode) result.result;
                }
            }
            return new LyricItemNode(parcel);
        }

        public LyricItemNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[614] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38519);
                if (result.isSupported) {
                    return (LyricItemNode[]) result.result;
                }
            }
            return new LyricItemNode[size];
        }
    };

    public LyricItemNode() {
    }

    /**
     * Must mirror writeToParcel exactly. For example, reading info1 before type would put the
     * written type string into info1 and the info1 string into type.
     */
    private LyricItemNode(Parcel parcel) {
        this.type = parcel.readString();
        this.info1 = parcel.readString();
        this.info2 = parcel.readString();
        this.info3 = parcel.readString();
        this.qrc = parcel.readString();
        this.crypt = parcel.readString();
        this.lrc_t = parcel.readString();
        this.qrc_t = parcel.readString();
        this.trans_t = parcel.readString();
        this.roma_t = parcel.readString();
        this.txt = parcel.readString();
        this.trans = parcel.readString();
        this.roma = parcel.readString();
    }
}
