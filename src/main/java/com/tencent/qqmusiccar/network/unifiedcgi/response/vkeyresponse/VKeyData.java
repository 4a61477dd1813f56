/*
 * Holds the payload of a vkey response: login key, a list of per-song Midurlinfo entries, message
 * and return code, two string lists sip and thirdip, two test file names, uin and verify type. It
 * is parceled field by field, and writeToParcel and the Parcel constructor must keep the same
 * ten-field order. Each getter, setter and Parcelable method checks one bit of
 * SwordSwitches.switches4 and may hand back SwordProxy's result instead. thirdip is reached
 * through getString and setString rather than accessors carrying its name.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 返回的数据
 */
@SuppressWarnings("unchecked")
public class VKeyData implements Parcelable {
    /**
     * 登录key
     */
    private String login_key;
    /**
     * 歌曲信息列表
     */
    private ArrayList<Midurlinfo> midurlinfo;

    /**
     * 返回信息
     */
    private String msg;

    /**
     * 总的返回码
     */
    private int retcode;

    /**
     * A string list parceled with writeStringList, so it comes back null after unparceling if it
     * was null when written.
     */
    private ArrayList<String> sip;

    /**
     * 2G时测试使用的file
     */
    private String testfile2g;

    /**
     * WiFi时测试使用的file
     */
    private String testfilewifi;

    /**
     * Outside the parcel code it is read and written only through getString and setString, and it
     * is parceled the same way as sip.
     */
    private ArrayList<String> thirdip;

    /**
     * 验证的uin
     */
    private String uin;

    /**
     * 验证类型
     */
    private int verify_type;

    /**
     * Every reference stays null and both ints stay 0 until the setters run.
     */
    public VKeyData() {
    }

    /**
     * Parcel carries no field tags, so these reads must follow writeToParcel exactly. One mismatch
     * would shift every later value.
     */
    public VKeyData(Parcel in) {
        this.login_key = in.readString();
        // midurlinfo is always a new list here. readList only adds entries, so a list written as
        // null comes back empty rather than null, unlike sip and thirdip below, and Midurlinfo's
        // class loader resolves each entry's class name.
        in.readList(this.midurlinfo = new ArrayList<>(), Midurlinfo.class.getClassLoader());
        this.msg = in.readString();
        this.retcode = in.readInt();
        // createStringArrayList returns null when a null list was written, so sip may be null
        // after unparceling.
        this.sip = in.createStringArrayList();
        this.testfile2g = in.readString();
        this.testfilewifi = in.readString();
        this.thirdip = in.createStringArrayList();
        this.uin = in.readString();
        this.verify_type = in.readInt();
    }

    /**
     * Both methods pass this Creator to the proxy along with the parcel or size.
     */
    public static final Creator<VKeyData> CREATOR = new Creator<VKeyData>() {
        @Override
        public VKeyData createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[559] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38076);
                if (result.isSupported) {
                    return (VKeyData) result.result;
                }
            }
            return new VKeyData(in);
        }

        @Override
        public VKeyData[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[559] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38077);
                if (result.isSupported) {
                    return (VKeyData[]) result.result;
                }
            }
            // The array starts with size null slots.
            return new VKeyData[size];
        }
    };

    public String getLogin_key() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38055);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return login_key;
    }

    /**
     * Without the proxy path it returns the field's own list, not a copy, so callers that change
     * it change this object.
     */
    public ArrayList<Midurlinfo> getMidurlinfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38057);
            if (result.isSupported) {
                // The class-level SuppressWarnings covers this unchecked cast. Element types are
                // not checked at runtime, so a wrong element type would fail only when an element
                // is read.
                return (ArrayList<Midurlinfo>) result.result;
            }
        }
        return midurlinfo;
    }

    public String getMsg() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38059);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return msg;
    }

    public int getRetcode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38061);
            if (result.isSupported) {
                // A proxied result is unboxed from Integer, so a null result would throw
                // NullPointerException.
                return (Integer) result.result;
            }
        }
        return retcode;
    }

    public ArrayList<String> getSip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38063);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
        return sip;
    }


    /**
     * 返回thirdip
     */
    public ArrayList<String> getString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38069);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
        // Returns the thirdip list itself, under the same reference rule as getMidurlinfo.
        return thirdip;
    }

    public String getTestfile2g() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38065);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return testfile2g;
    }

    public String getTestfilewifi() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38067);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return testfilewifi;
    }

    public String getUin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38071);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return uin;
    }

    public int getVerify_type() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[559] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38073);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Unboxed from the proxy result in the same way as getRetcode.
        return verify_type;
    }

    public void setLogin_key(String loginKey) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(loginKey, this, 38054).isSupported) {
            return;
        }
        this.login_key = loginKey;
    }

    /**
     * Stores the caller's list reference, and writeToParcel later sends whatever that list holds
     * at that moment.
     */
    public void setMidurlinfo(ArrayList<Midurlinfo> midurlinfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[556] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(midurlinfo, this, 38056).isSupported) {
            return;
        }
        this.midurlinfo = midurlinfo;
    }

    public void setMsg(String msg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 38058).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public void setRetcode(int retcode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(retcode, this, 38060).isSupported) {
            return;
        }
        this.retcode = retcode;
    }

    public void setSip(ArrayList<String> sip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(sip, this, 38062).isSupported) {
            return;
        }
        this.sip = sip;
    }

    /**
     * 设置thirdip
     */
    public void setString(ArrayList<String> string) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(string, this, 38068).isSupported) {
            return;
        }
        // Stores the given list itself as thirdip, so the caller's later changes show through in
        // getString and writeToParcel.
        this.thirdip = string;
    }

    public void setTestfile2g(String testfile2g) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[557] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(testfile2g, this, 38064).isSupported) {
            return;
        }
        this.testfile2g = testfile2g;
    }

    public void setTestfilewifi(String testfilewifi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(testfilewifi, this, 38066).isSupported) {
            return;
        }
        this.testfilewifi = testfilewifi;
    }

    public void setUin(String uin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(uin, this, 38070).isSupported) {
            return;
        }
        this.uin = uin;
    }

    public void setVerify_type(int verifyType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[558] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(verifyType, this, 38072).isSupported) {
            return;
        }
        this.verify_type = verifyType;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[559] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38074);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[559] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38075).isSupported) {
            return;
        }
        // The ten writes must stay in the same order as the reads in VKeyData(Parcel).
        parcel.writeString(this.login_key);
        // writeList writes each Midurlinfo as a Parcelable with its class name, which is why the
        // constructor passes Midurlinfo's class loader.
        parcel.writeList(this.midurlinfo);
        parcel.writeString(this.msg);
        parcel.writeInt(this.retcode);
        // A null sip is written as a negative length, which createStringArrayList turns back into
        // null.
        parcel.writeStringList(this.sip);
        parcel.writeString(this.testfile2g);
        parcel.writeString(this.testfilewifi);
        parcel.writeStringList(this.thirdip);
        parcel.writeString(this.uin);
        parcel.writeInt(this.verify_type);
    }
}
