/*
 * Turns an OpenID URI into its command or into a query object, reading the "p" query parameter as
 * a JSON object. parseCmd and parseLoginQuery run "p" through URLDecoder with UTF-8 before parsing
 * it. Uri.getQueryParameter has already decoded the value, so in those two parsers any '+' or '%'
 * sequence left after that first decoding is decoded again. parseValidQuery parses "p" as
 * returned. Any failure is caught: parseCmd then returns an empty string and the two query parsers
 * return null.
 */
package com.tencent.qqmusiccar.openid;

import android.net.Uri;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.openid.query.OpenIDLoginQuery;
import com.tencent.qqmusiccar.openid.query.OpenIDValidQuery;

import java.net.URLDecoder;

import org.json.JSONObject;

public class UrlParser {
    private static final String logTag = "UrlParser";

    public UrlParser() {
    }

    public static String parseCmd(Uri uri) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[300] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uri, null, 36006);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Returned when "p" is absent, because URLDecoder.decode throws on null, or when "p" is
        // not valid JSON. optString also yields "" for a missing cmd, which handleUri ignores.
        String str = "";
        try {
            return new JSONObject(URLDecoder.decode(uri.getQueryParameter("p"), "utf-8")).optString("cmd");
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Fills cmd and callbackUrl, where callbackUrl is read from the lowercase JSON key
     * "callbackurl"; missing keys become empty strings.
     */
    public static OpenIDLoginQuery parseLoginQuery(Uri uri) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[300] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uri, null, 36008);
            if (proxyOneArg.isSupported) {
                return (OpenIDLoginQuery) proxyOneArg.result;
            }
        }
        try {
            OpenIDLoginQuery openIDLoginQuery = new OpenIDLoginQuery();
            JSONObject jSONObject = new JSONObject(URLDecoder.decode(uri.getQueryParameter("p"), "utf-8"));
            openIDLoginQuery.cmd = jSONObject.optString("cmd");
            openIDLoginQuery.callbackUrl = jSONObject.optString("callbackurl");
            StringBuilder sb = new StringBuilder();
            sb.append("OpenIDLoginQuery mCmd:");
            sb.append(openIDLoginQuery.cmd);
            MLog.d(logTag,  sb.toString());
            return openIDLoginQuery;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills cmd, appId, packageName, encryptString and callbackUrl from the JSON in "p", with
     * callbackUrl read from key "callbackurl". Missing keys become empty strings, and a missing or
     * malformed "p" gives null.
     */
    public static OpenIDValidQuery parseValidQuery(Uri uri) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[300] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uri, null, 36007);
            if (proxyOneArg.isSupported) {
                return (OpenIDValidQuery) proxyOneArg.result;
            }
        }
        try {
            String queryParameter = uri.getQueryParameter("p");
            JSONObject jSONObject = new JSONObject(queryParameter);
            OpenIDValidQuery openIDValidQuery = new OpenIDValidQuery();
            openIDValidQuery.cmd = jSONObject.optString("cmd");
            openIDValidQuery.appId = jSONObject.optString("appId");
            openIDValidQuery.packageName = jSONObject.optString("packageName");
            openIDValidQuery.encryptString = jSONObject.optString("encryptString");
            openIDValidQuery.callbackUrl = jSONObject.optString("callbackurl");
            StringBuilder sb = new StringBuilder();
            sb.append("OpenIDValidQuery mAppID:");
            sb.append(openIDValidQuery.appId);
            sb.append(" mEncryptString:");
            sb.append(openIDValidQuery.encryptString);
            // The log line includes the encryptString value as received.
            MLog.d(logTag, sb.toString());
            return openIDValidQuery;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
