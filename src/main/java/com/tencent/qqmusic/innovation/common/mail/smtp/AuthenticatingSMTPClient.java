package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import org.apache.commons.net.smtp.SMTPReply;

/***
 * The AuthenticatingSMTPClient extends {@link SMTPClient}
 */

public class AuthenticatingSMTPClient extends SMTPClient {

    public enum AUTH_METHOD {
        PLAIN, CRAM_MD5, LOGIN, XOAUTH;

        /**
         * @param method the Authentication method to get the {@link String} name of
         * @return the {@link String} name or <code>null</code> if authMethod is not a valid method
         */
        public final static String getMechanismName(AUTH_METHOD method) {
            if (method.equals(PLAIN)) {
                return "PLAIN";
            } else if (method.equals(CRAM_MD5)) {
                // The mechanism name has a hyphen, which the enum constant name cannot contain.
                return "CRAM-MD5";
            } else if (method.equals(LOGIN)) {
                return "LOGIN";
            } else if (method.equals(XOAUTH)) {
                return "XOAUTH";
            } else {
                return null;
            }
        }
    }

    /***
     * The default AuthenticatingSMTPClient constructor. It simply calls the
     * {@link SMTPClient#SMTPClient() SMTPClient} constructor.
     ***/
    public AuthenticatingSMTPClient() {
        super();
    }

    /***
     * An AuthenticatingSMTPClient constructor with a given encoding.
     *
     * @param encoding the encoding format (e.g., ISO-8859-1, UTF-8).
     * @param autoflush the flush behavior when writing outgoing data.
     */
    public AuthenticatingSMTPClient(String encoding, boolean autoflush) {
        super(encoding, autoflush);
    }


    /**
     * Returns false unless the server answers AUTH with an intermediate (3xx) reply. Credentials
     * are turned into bytes with the platform default charset via getBytes().
     */
    public boolean authenticate(AUTH_METHOD method, String username,
                                String password) throws IOException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidKeySpecException {
        // 14 is the AUTH command
        if (!SMTPReply.isPositiveIntermediate(sendCommand(14,
                AUTH_METHOD.getMechanismName(method)))) {
            return false;
        }
        if (method.equals(AUTH_METHOD.PLAIN)) {
            // the server sends an empty response ("334 ")
            byte[] msg = Base64.encode(("\000" + username + "\000" + password).getBytes(), 0);
            return SMTPReply.isPositiveCompletion(sendRawCommand(msg));
        } else if (method.equals(AUTH_METHOD.CRAM_MD5)) {
            // get the CRAM challenge (after "334 ")
            byte[] serverChallenge = Base64.decode(getReplyString().substring(4).trim(), 0);
            // get the Mac instance
            Mac hmac_md5 = Mac.getInstance("HmacMD5");
            hmac_md5.init(new SecretKeySpec(password.getBytes(), "HmacMD5"));
            // compute the result:
            byte[] hmacResult = _convertToHexString(hmac_md5.doFinal(serverChallenge)).getBytes();
            // join the byte arrays to form the reply
            byte[] usernameBytes = username.getBytes();
            // The reply is the username, one space, then the hex digest. For user "bob" that is 3
            // + 1 + 32 = 36 bytes before base64.
            byte[] toEncode = new byte[usernameBytes.length + 1
                    + hmacResult.length];
            System.arraycopy(usernameBytes, 0, toEncode, 0,
                    usernameBytes.length);
            toEncode[usernameBytes.length] = ' ';
            System.arraycopy(hmacResult, 0, toEncode, usernameBytes.length + 1,
                    hmacResult.length);
            // send the reply and read the server code:
            return SMTPReply.isPositiveCompletion(sendRawCommand(Base64.encode(toEncode, 0)));
        } else if (method.equals(AUTH_METHOD.LOGIN)) {
            // the server sends fixed responses ("334 VXNlcm5hbWU6" or "334 UGFzc3dvcmQ6")
            // that seem to be ignored
            if (!SMTPReply.isPositiveIntermediate(sendRawCommand(Base64.encode(username.getBytes(), 0)))) {
                return false;
            }
            return SMTPReply.isPositiveCompletion(sendRawCommand(Base64.encode(password.getBytes(), 0)));
        } else if (method.equals(AUTH_METHOD.XOAUTH)) {
            // XOAUTH sends only the base64 username (the token) and, like the other methods,
            // succeeds on the server's completion reply.
            return SMTPReply.isPositiveCompletion(sendRawCommand(Base64.encode(username.getBytes(), 0)));
        } else {
            return false;
        }
    }

    /**
     * Produces two lowercase hex digits per byte, so 0x0a becomes "0a" and 0xff becomes "ff".
     */
    private String _convertToHexString(byte[] a) {
        StringBuilder result = new StringBuilder(2 * a.length);
        for (byte anA : a) {
            int nextByte = 0xff & anA;
            if (nextByte <= 0xf) {
                result.append("0");	// pad with leading zero if needed
            }
            result.append(Integer.toHexString(nextByte));
        }
        return result.toString();
    }
}
