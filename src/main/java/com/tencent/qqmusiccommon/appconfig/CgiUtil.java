package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;
import com.lordaren.cyclone.CycloneLog;
import com.lordaren.cyclone.domain.DomainConfig;
import com.lordaren.cyclone.domain.DomainSwitchItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * cgi's host switch and modify util
 */
public final class CgiUtil {
    /**
     * Multi-process mode lets the host type and debug flag written in one process be read by
     * others.
     */
    private static final SimpleSp cgiPrefs = SimpleSp.openWithMode("SP_CGI_CONFIG", Context.MODE_MULTI_PROCESS);
    private static boolean userDebug;
    static {
        // init first

        setUserDebug(cgiPrefs.getBoolean("SP_KEY_USER_DEBUG", false));
    }

    /**
     * Host type 1 selects sw.test and 2 selects sw.debug; any other type is looked up in sw.custom
     * by its decimal string. May return null.
     */
    @Nullable
    public static String getSwitchUrl(int targetHostType, DomainSwitchItem sw) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[138] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{targetHostType, sw}, null, 57107);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String psPrefix;
        switch (targetHostType) {
            case 1:
                psPrefix = sw.test;
                break;
            case 2:
                psPrefix = sw.debug;
                break;
            default:
                psPrefix = getMappedUrl(targetHostType, sw);
        }
        return psPrefix;
    }

    @Nullable
    private static String getMappedUrl(int targetHostType, DomainSwitchItem sw) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[138] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{targetHostType, sw}, null, 57108);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (sw.custom == null) {
            return null;
        }
        // Keys are strings, so host type 3 looks up "3".
        return sw.custom.get(String.valueOf(targetHostType));
    }

    public static @HostType int getHostType() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[137] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57103);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Defaults to 0 when nothing has been stored.
        return cgiPrefs.getInt("SP_KEY_HOST_TYPE", 0);
    }

    /**
     * @param f old cgi
     * @return real path
     */
    public static String getPrefix(@NonNull String f, int t) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[138] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{f, t}, null, 57105);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String u = f;
        DomainSwitchItem domainSwitchItem = DomainConfig.domainSwitchMap.get(f);
        if (domainSwitchItem != null) {
            u = GsonHelper.firstNonNull(getSwitchUrl(t, domainSwitchItem), f);
        }
        // Logs only when the host was actually remapped.
        if (!TextUtils.equals(f, u)) {
            CycloneLog.instance.info("QQMusicCGIConfig", "[getPrefix] f:" + f + " t:" + u);
        }
        return UrlUtil.appendPathSeparator(u);
    }

    /** The unified cgi's address on the formal servers (host type 0), as the debug settings show it. */
    public static String getFormalServer() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 0);
    }

    /** The unified cgi's address on the test servers (host type 1). */
    public static String getTestServer() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 1);
    }

    /** The unified cgi's address on the joint debugging servers (host type 2). */
    public static String getJointServer() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 2);
    }

    /** The unified cgi's address on the custom servers (host type 3). */
    public static String getCustomServer() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 3);
    }

    /** Whether the user turned the debug mode on (kept across starts). */
    public static boolean isUserDebug() {
        return userDebug;
    }

    public static void setUserDebug(boolean userDebug) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[137] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(userDebug, null, 57100).isSupported) {
            return;
        }
        CgiUtil.userDebug = userDebug;
        cgiPrefs.putBoolean("SP_KEY_USER_DEBUG", userDebug);
    }

    public static void setHostType(@HostType int hostType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[137] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(hostType, null, 57102).isSupported) {
            return;
        }
        CycloneLog.instance.info("QQMusicCGIConfig", "[setHostType] " + hostType);
        cgiPrefs.putInt("SP_KEY_HOST_TYPE", hostType);
    }

    /**
     * get cgi's url
     *
     * @param cgi  the cgi
     * @return replaced url
     */
    public static String getCgiUrl(Cgi cgi, @HostType int type) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[139] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{cgi, type}, null, 57113);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A disabled or empty Cgi returns its raw httpUrl without host substitution.
        if (!cgi.isAvailable()) {
            return cgi.getHttpUrl();
        }
        return getUrl(cgi.getHttpUrl(), type);
    }

    /**
     * real path
     *
     * @param url the url
     * @return replaced url
     */
    public static String getUrl(String url, int t) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[139] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, t}, null, 57114);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The extracted host acts as the key into DomainConfig.domainSwitchMap, and the result
        // replaces the host part of the URL.
        return replacePrefix(url, getPrefix(UrlUtil.extractHost(url), t));
    }

    public static String replacePrefix(String url, String newPrefix) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[139] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, newPrefix}, null, 57116);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return replacePrefixAt(url, newPrefix, 0);
    }

    /**
     * replace prefix
     *
     * @param url       the url
     * @param newPrefix string start after end. Must and end with '/'
     * @param prefixEnd replace new end index
     * @return replaced string
     */
    public static String replacePrefixAt(String url, String newPrefix, int prefixEnd) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[139] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, newPrefix, prefixEnd}, null, 57117);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // newPrefix is glued directly before the path, so without a trailing '/' the host and path
        // would run together.
        if (!newPrefix.endsWith("/")) {
            throw new AssertionError("[newPrefix must and end with '/']");
        }
        String newUrl;
        String prefix = "http://";

        if (url.startsWith("https")) {
            prefix = "https://";
        }
        // Removes only the leading occurrence of the scheme text.
        String path = url.startsWith(prefix) ? url.substring(prefix.length()) : url;
        int index = path.indexOf('/', prefixEnd);
        /* prefix+域名\URI */
        if (index > 0) {
            newUrl = prefix + newPrefix + path.substring(index + 1);
        } else {
            /* 错误配置 */
            newUrl = prefix + newPrefix;
            CycloneLog.instance.error("QQMusicCGIConfig", String.format("[can't found path for cgi: %s][return prefix: %s]", url, newPrefix));
        }
        return newUrl;
    }

    /** The unified cgi's address on the formal servers (host type 0), for the debug server page. */
    public static String getNormalServerUrl() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 0);
    }

    /** The unified cgi's address on the test servers (host type 1). */
    public static String getTestServerUrl() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 1);
    }

    /** The unified cgi's address on the debug servers (host type 2). */
    public static String getDebugServerUrl() {
        return getCgiUrl(QQMusicCGIConfig.carMusicu, 2);
    }

    /** The server the user gave in place of the built-in ones (the cgi server setting), "" when none. */
    public static String getSelfDefineUrl() {
        return System.getProperty(Global.PROP_CGI_SERVER, "");
    }

    public static void setSelfDefineUrl(String url) {
        if (url != null) {
            System.setProperty(Global.PROP_CGI_SERVER, url);
        }
    }

	@Retention(RetentionPolicy.SOURCE)
	public @interface HostType {
	}
}
