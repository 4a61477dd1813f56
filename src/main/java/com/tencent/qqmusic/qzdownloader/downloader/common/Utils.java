/*
 * Provides static helpers that inspect URLs, check port ranges, match regexes and turn a byte
 * array back into a Parcel. getHost, getAuthority and getPort each parse the URL with
 * java.net.URL; getHost tries a cached regex first and uses that parse only as a fallback.
 * Malformed URLs are reported through sentinel values (an empty string, null, -1 or false) instead
 * of exceptions. Each method first checks a bit in SwordSwitches.switches5 and returns
 * SwordProxy's result when the bit is set and the proxy supports the call.
 */
package com.tencent.qqmusic.qzdownloader.downloader.common;

import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.utils.NetworkUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static boolean isValidUrl(String url) {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1017] >> 1 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 52938);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        // Null or empty input returns false without calling NetworkUtils.
        return TextUtils.isEmpty(url)? false:NetworkUtils.isValidUrl(url);
    }

    public static String getHost(String url) {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1017] >> 4 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 52941);
            if(proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        String host = "";

        // The pattern is compiled on the first call and kept in hostPattern for later calls.
        if(hostPattern == null){
            hostPattern = Pattern.compile("http[s]?://([A-z0-9]+(\\.[A-z0-9]+)+)");
        }

        Matcher matcher = hostPattern.matcher(url.trim());
        if(matcher.find()){
            host = matcher.group(1);
        }

        if(TextUtils.isEmpty(host)){
            try {
                URL url1 = new URL(url);
                host = url1.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return host;
    }

    public static String getAuthority(String url) {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1017] >> 7 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 52944);
            if(proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        String authority = null;

        if(TextUtils.isEmpty(url)){
            return authority;
        }

        try {
            URL url1 = new URL(url);
            authority = url1.getAuthority();
        } catch (MalformedURLException e) {
        }

        return authority;
    }

    public static int getPort(String url){
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1018] & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 52945);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        int port;

        if(TextUtils.isEmpty(url)){
            return -1;
        }

        try {
            URL url1 = new URL(url);
            port = url1.getPort();
        } catch (MalformedURLException e) {
            port = -1;
        }

        return port;
    }

    public static boolean isValidPort(int port){
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1018] >> 1 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(port, null, 52946);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        // Accepts 1 to 65535, so the -1 that getPort returns counts as invalid.
        return  (port > 0 && port <= 65535);
    }

    public static boolean matchesPattern(Pattern pattern, String str){
        boolean match = false;
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1017] >> 2 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pattern, str}, null, 52939);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }

        // A null pattern or a null or empty string gives false.
        if (pattern == null || TextUtils.isEmpty(str)) {
            return match;
        }
        try {
            // matches() requires the whole string to match, unlike find() in getHost; any
            // exception is logged and the result stays false.
            match =  pattern.matcher(str).matches();
        } catch (Exception e) {
            QDLog.debug("Utils", "", e);
        }
        return match;
    }


    public static Parcel toParcel(byte[] data) {
        byte[] switches = SwordSwitches.switches5;
        if(switches != null && (switches[1018] >> 3 & 1) > 0){
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 52948);
            if(proxyResult.isSupported){
                return (Parcel) proxyResult.result;
            }
        }
        // The Parcel comes from Parcel.obtain, so the caller owns it and should recycle it; null
        // data returns it empty.
        Parcel in = Parcel.obtain();
        if (data == null) {
            return in;
        }
        try {
            in.unmarshall(data, 0, data.length);
            // Rewinds to the start, because unmarshall leaves the position at the end of the data.
            // An exception here is swallowed and the parcel is returned as it stands.
            in.setDataPosition(0);
        } catch (Exception e) {
        }
        return in;
    }


    /**
     * Set lazily by getHost and shared by every caller.
     */
    private static Pattern hostPattern;
}
