/*
 * Holds a folder creator's profile strings and a VIP flag as a serializable bean. Every accessor
 * first tests one bit of SwordSwitches.switches1. When that bit is set, the accessor passes its
 * argument (null for getters) and this object to SwordProxy.proxyOneArg. If the returned result
 * reports isSupported, the getter returns that result, or the setter skips its write. Only
 * otherwise does the accessor read or assign its own field. FolderDesInfo holds one instance and
 * reads its signature, intro and website through these getters.
 */
package com.tencent.qqmusic.common.pojo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * All fields start null, and vip starts false, until a setter runs. Only nickName, headUrl,
 * userName and vip have setters in this class, so the other strings stay null unless serialization
 * or reflection fills them.
 */
public class FolderDesCreatorInfo implements Serializable {
    private String headUrl;
    private String intro;
    private String nickName;
    private String qqNumber;
    private String signature;
    private String userName;
    private String website;
    /**
     * Written by setVip; no getter for it appears in this class.
     */
    private boolean vip;

    public String getNickName() {
        byte[] switches = SwordSwitches.switches1;
        // The switch array is null-checked before a bit is read. A clear bit, a null array or an
        // unsupported proxy result all fall through to the plain field read.
        if (switches != null && ((switches[223] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1792);
            if (result.isSupported) {
                // The cast relies on the proxy returning a String; a result of any other type
                // throws ClassCastException.
                return (String) result.result;
            }
        }
        return this.nickName;
    }

    public String getSignature() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[224] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1800);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.signature;
    }

    public String getQqNumber() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[222] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1780);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.qqNumber;
    }

    public String getIntro() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[225] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1802);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.intro;
    }

    public String getWebsite() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[225] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1803);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.website;
    }

    public String getHeadUrl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[223] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1790);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.headUrl;
    }

    public String getUserName() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[223] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1785);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.userName;
    }

    public void setNickName(String value) {
        byte[] switches = SwordSwitches.switches1;
        // In setters, a supported proxy result returns early, so the assignment never happens and
        // the field keeps its previous value.
        if (switches != null && (switches[224] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1793);
            if (result.isSupported) {
                return;
            }
        }
        this.nickName = value;
    }

    public void setHeadUrl(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[223] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1791);
            if (result.isSupported) {
                return;
            }
        }
        this.headUrl = value;
    }

    public void setUserName(String value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[223] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 1786);
            if (result.isSupported) {
                return;
            }
        }
        this.userName = value;
    }

    public void setVip(boolean vip) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[224] >> 3) & 1) > 0) {
            // The flag goes to the proxy as the call's argument, as every setter passes its value;
            // getters pass null in that position instead.
            SwordProxyResult result = SwordProxy.proxyOneArg(vip, this, 1796);
            if (result.isSupported) {
                return;
            }
        }
        this.vip = vip;
    }
}
