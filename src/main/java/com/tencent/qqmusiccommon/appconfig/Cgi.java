/*
 * Holds one CGI endpoint as a wns address and an http address, both fixed at construction, plus a
 * changeable enabled flag and host type. The two shorter constructors chain into the
 * three-argument one, which adds schemes only while enabled. Every getter and most setters first
 * test one bit of SwordSwitches.switches6; when it is set and SwordProxy reports the call
 * supported, the proxied result is returned and the field is neither read nor written. getUrl,
 * getHostUrl and toString all end in buildUrl, which passes this Cgi and the global host type from
 * CgiUtil to Cyclone's url converter.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.http.HttpUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.Cyclone;

@SuppressWarnings("UnusedDeclaration")
public final class Cgi {

    private final String wnsUrl;
    private final String httpUrl;
    /**
     * Read by isAvailable; changing it later through setEnabled does not re-prefix the addresses
     * built in the constructor.
     */
    private boolean enabled = true;

    /**
     * Returned by getHostType and set by setHostType; buildUrl is called with
     * CgiUtil.getHostType(), not with this field.
     */
    private int hostType = 5;

    /** How the response body comes: 0 zipped. */
    private int respZipSkip;

    /**
     * Passes "" as the wns address, which selects the constructor branch that may keep httpUrl's
     * own scheme.
     */
    public Cgi(String url) {
        this("", url);
    }

    public Cgi(String wnsUrl, String httpUrl) {
        this(wnsUrl, httpUrl, true);
    }

    public Cgi(String wnsUrl, String httpUrl, boolean enabled) {
        boolean noWnsUrl = TextUtils.isEmpty(wnsUrl);
        if (!noWnsUrl) {
            if (enabled) {
                this.wnsUrl = "http://" + wnsUrl;
            } else {
                this.wnsUrl = wnsUrl;
            }
        } else {
            this.wnsUrl = "";
        }
        if (!TextUtils.isEmpty(httpUrl)) {
            if (enabled) {
                String url;
                if (noWnsUrl && HttpUtil.isHttpUrl(httpUrl)) {
                    url = httpUrl;
                } else {
                    url = "https://" + httpUrl;
                }
                this.httpUrl = url;
            } else {
                this.httpUrl = httpUrl;
            }
        } else {
            this.httpUrl = "";
        }

    }

    public boolean isAvailable() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57095);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Available only when an http address exists and the Cgi is enabled; CgiUtil.getCgiUrl
        // returns the bare http url otherwise.
        return !TextUtils.isEmpty(this.httpUrl) && enabled;
    }

    public String getHttpUrl() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57091);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return httpUrl;
    }

    public String getHostUrl() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57092);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The global host type is read from CgiUtil's stored preference on every call, so
        // CgiUtil.setHostType affects all Cgi objects at once.
        return buildUrl(CgiUtil.getHostType());
    }

    /** The url requests of this Cgi go to now (see getHostUrl). */
    public String getUrl() {
        return getHostUrl();
    }

    public String buildUrl(int type) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 57093);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Cyclone.controller.urlConvert.convertUrl(this, type);
    }

    public String getWnsUrl() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57090);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return wnsUrl;
    }

    public int getHostType() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[137] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57097);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return hostType;
    }

    /**
     * @see #hostType
     */
    public Cgi setHostType(int hostType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(hostType, this, 57096);
            if (result.isSupported) {
                return (Cgi) result.result;
            }
        }
        this.hostType = hostType;
        return this;
    }

    public Cgi setRespZipSkip(int respZipSkip) {
        this.respZipSkip = respZipSkip;
        return this;
    }

    public Cgi setEnabled(boolean enabled) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[136] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(enabled, this, 57094);
            if (result.isSupported) {
                return (Cgi) result.result;
            }
        }
        this.enabled = enabled;
        return this;
    }

	@Override
    public String toString() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[137] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57098);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Goes through getHostUrl, so printing a Cgi runs the url converter with the current
        // global host type.
        return "{wns=" + getWnsUrl() + " http=" + getHostUrl() + "}";
    }
}
