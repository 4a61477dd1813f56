/*
 * Builds the feedback page URL. It collects user, app, device and network details into a query
 * string, URL-encodes it, RSA-encrypts it with the configured public key and appends the result as
 * the data parameter to a domain taken from remote config. getAIseeUrl is the entry point and
 * calls buildQueryBytes and getAIseeDomain. Each method first checks a bit in
 * SwordSwitches.switches4; when that bit is set and SwordProxy reports the call as supported, it
 * returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusiccar.business.feedback;

import android.os.Build;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.RSAUtil;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccommon.util.ApnManager;

import java.net.URLEncoder;

public class AISeeHelper {

    /**
     * Read once at class initialization. appId goes into the URL unchanged and rsaPublicKey
     * encrypts the data parameter.
     */
    public static final String appId = QQMusicConfig.getAppId();
    public static final String rsaPublicKey = QQMusicConfig.getPublicKey();

    /**
     * Returns the "aisee_domain" value from UniteConfig, or a built-in default page when that
     * value is empty. The default ends in "?", so the caller can append "appid=" directly.
     */
    private static String getAIseeDomain() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[759] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 39678);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        UniteConfig instance = UniteConfig.instance;
        String string = instance.getString("aisee_domain");
        return !string.isEmpty() ? string : "https://feedback.example/activity/supportTreehole/index.html#/home?";
    }

    /**
     * Returns the URL-encoded query as bytes, or null when any step throws. Because the whole
     * string is encoded, its "&" and "=" separators are percent-escaped and the query travels as
     * one opaque value.
     */
    private static byte[] buildQueryBytes() {
        String root;
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[759] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 39680);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        try {
            String userIdentifier = UserHelper.getUserIdentifier();
            // The default "2" is kept only for code 1021, since that case breaks without
            // assigning.
            String net = "2";
            String version = Util4Phone.getAppVersion(MusicApplication.getContext());
            String patchVersion = HotfixManagerProxy.INSTANCE.getPatchVersion();
            if (patchVersion != null && !patchVersion.isEmpty()) {
                version = version + "_" + patchVersion;
            }
            PrivacyInfoUtils privacyInfoUtils = PrivacyInfoUtils.instance;
            String model = privacyInfoUtils.getModel();
            String osVersion = Build.VERSION.RELEASE;
            StringBuilder sb = new StringBuilder();
            sb.append(SessionHelper.getOpenUdid());
            sb.append("_");
            sb.append(SessionHelper.getUid());
            // The "imei" parameter carries this openUdid_uid pair, not a hardware identifier.
            String sessionId = sb.toString();
            StringBuilder brandBuilder = new StringBuilder();
            brandBuilder.append(Build.MANUFACTURER);
            brandBuilder.append("_");
            brandBuilder.append(Build.BRAND);
            String brand = brandBuilder.toString();
            // "1" means rooted and "2" means not rooted.
            if (Util.isRooted()) {
                root = "1";
            } else {
                root = "2";
            }
            int networkType = ApnManager.getNetworkType();
            // Network codes: 1021 = 2G, 1022 = 3G, 1023 = 4G, 1030 = Wi-Fi
            if (networkType != 1030) {
                // Example: 1023 gives "4", 1030 gives "1", and any code not listed gives an empty
                // net value.
                switch (networkType) {
                    case 1021:
                        break;
                    case 1022:
                        net = "3";
                        break;
                    case 1023:
                        net = "4";
                        break;
                    default:
                        net = "";
                        break;
                }
            } else {
                net = "1";
            }
            StringBuilder query = new StringBuilder();
            query.append("userid=");
            query.append(userIdentifier);
            query.append("&version=");
            query.append(version);
            query.append("&hardware=");
            query.append(model);
            query.append("&os=");
            query.append(osVersion);
            query.append("&net=");
            query.append(net);
            query.append("&imei=");
            query.append(sessionId);
            query.append("&brand=");
            query.append(brand);
            query.append("&root=");
            query.append(root);
            // A millisecond timestamp, so each call produces a different plain query.
            query.append("&t=");
            query.append(System.currentTimeMillis());
            String params = query.toString();
            MLog.d("AISeeHelper", "[getAIseeString] params:  " + params);
            String encode = URLEncoder.encode(params, "UTF-8");
            MLog.d("AISeeHelper", "[getAIseeString] params:  " + encode);
            // URLEncoder output is ASCII, so getBytes() with the default charset gives the same
            // bytes on any platform.
            return encode.getBytes();
        } catch (Exception e) {
            MLog.e("AISeeHelper", "[getAIseeString] " + e.toString());
            return null;
        }
    }

    /**
     * Returns null when the query could not be built, so callers must handle a null URL.
     */
    public static String getAIseeUrl() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[759] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 39679);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String str = null;
        byte[] buildQueryBytes = buildQueryBytes();
        if (buildQueryBytes != null) {
            // The character class strips every whitespace character and every '*' from the whole
            // URL, including any line breaks in the encrypted text.
            str = (getAIseeDomain() + "appid=" + appId + "&pid=1&color=31c27c&data=" + RSAUtil.encryptRSA(buildQueryBytes, rsaPublicKey)).replaceAll("[\\s*\t\n\r]", "");
            MLog.d("AISeeHelper", "onClick url- " + str);
        }
        return str;
    }
}
