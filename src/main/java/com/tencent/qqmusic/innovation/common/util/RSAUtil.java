/*
 * Encrypts bytes with an RSA public key supplied as Base64 text and returns the ciphertext as
 * Base64. The key text is decoded, parsed as an X.509 public key, and used with PKCS#1 v1.5
 * padding. Any exception makes the method return null after logging.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.util.Base64;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * Log tag shared by every message from this class; it is public and not final.
     */
    public static String TAG = "RSAUtil";

    /**
     * Encrypts the bytes with the given Base64 X.509 RSA public key and returns the Base64 result, or null on failure.
     */
    public static String encryptRSA(byte[] msg, String publicKeyBase64) {
        byte[] switches7 = SwordSwitches.switches7;
        // Bit 0 of entry 1305 gates the proxy; a supported proxy result replaces the whole local
        // encryption.
        if (switches7 != null && (switches7[1305] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{msg, publicKeyBase64}, null, 77641);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            MLog.d(TAG, "[encryptRSA] toEncode: " + msg.toString());
            // A malformed Base64 string makes decode throw IllegalArgumentException, which the
            // catch below turns into a null return.
            byte[] binaryDER = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(binaryDER);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

            // With PKCS#1 v1.5 padding, msg may be at most the modulus length in bytes minus 11,
            // for example 245 bytes for a 2048-bit key; longer input makes doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypt = cipher.doFinal(msg);
            MLog.d(TAG, "[encryptRSA] encrypted:  " + encrypt);
            // DEFAULT encoding wraps lines every 76 characters and ends with a newline, so a
            // 256-byte ciphertext yields a multi-line string.
            String encodeMsg = Base64.encodeToString(encrypt, Base64.DEFAULT);
            MLog.d(TAG, "[encryptRSA] Base64.encodeToString:  " + encodeMsg);
            return encodeMsg;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/RSAUtil", "encryptRSA");
            MLog.e(TAG, "[encryptRSA] " + e.toString());
        }
        // Reached only through the catch block, so null always signals a failure that was logged
        // above.
        return null;
    }


}
