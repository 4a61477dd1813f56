/*
 * Immutable request parameters for building a streaming URL. os is fixed at 0, and code is derived
 * from the song key when the object is constructed. The constructor is package-private and is
 * reached through StreamingArgsBuilder.
 */
package com.tencent.qqmusic.streaming;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StreamingArgs {
    public final String appName;
    public final String code;
    public final int fromTag;
    public final long id;
    public final String mid;
    public final int netType;
    public final int os;
    public final int type;
    public final int uin;

    /**
     * The song key is mid when it is non-empty (null counts as empty), otherwise the decimal id;
     * for example, an empty mid with id 42 hashes "42" followed by the suffix.
     */
    StreamingArgs(long id, String mid, int type, int fromTag, int uin, int netType, String appName) {
        this.id = id;
        this.mid = mid;
        this.type = type;
        this.fromTag = fromTag;
        this.uin = uin;
        this.netType = netType;
        this.os = 0;
        this.appName = appName;
        // First five hex digits of the MD5 of the song key plus a fixed suffix
        this.code = md5Hex((TextUtils.isEmpty(mid) ? String.valueOf(id) : mid) + "q;z(&l~sdf2!nK").substring(0, 5);
    }

    public static String md5Hex(String str) {
        SwordProxyResult proxyOneArg;
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[279] >> 0) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(str, null, 80633)).isSupported) {
            return (String) proxyOneArg.result;
        }
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] bytes = str.getBytes();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException unused) {
        }
        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // OR-ing with 256 forces three hex digits, so substring(1,3) keeps a zero-padded pair:
            // 0x0A gives 10a and then 0a, and -1 gives 1ff and then ff.
            sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
        }
        return sb.toString();
    }
}
