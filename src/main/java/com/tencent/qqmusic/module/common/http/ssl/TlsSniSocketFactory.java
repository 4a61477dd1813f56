/*
 * Builds TLS sockets over an existing connection so that the handshake sends, and the certificate
 * is checked against, a hostname fixed at construction rather than the host the caller passes.
 * Only the layered createSocket(Socket, String, int, boolean) does real work. It opens the TLS
 * socket, enables every non-SSL protocol, sets the SNI name, and reads the session to run the
 * handshake. It then checks the peer with the platform default verifier and closes the socket on
 * failure. The four address-based overloads log a warning and return null, and both cipher-suite
 * getters return empty arrays. Each override first tests a bit in the shared SwordSwitches array
 * and returns the SwordProxy result when that bit is set and the call is supported.
 */
package com.tencent.qqmusic.module.common.http.ssl;

import android.annotation.SuppressLint;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSniSocketFactory extends SSLSocketFactory {
    /**
     * Captured at construction; createSocket uses it to check each handshake session against
     * hostname.
     */
    private final HostnameVerifier hostnameVerifier;
    /**
     * Sent as SNI and checked against the certificate for every layered socket; the host argument
     * of createSocket only appears in the log line.
     */
    private final String hostname;

    public TlsSniSocketFactory(@NonNull String str) {
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        this.hostname = str;
    }

    /**
     * Keeps, in order, each name not starting with "SSL" (case-sensitive). For example,
     * {"SSLv3","TLSv1","TLSv1.2"} becomes {"TLSv1","TLSv1.2"}, and an empty input gives an empty
     * array.
     */
    public static String[] withoutSslProtocols(String[] protocols) {
        List<String> list = new ArrayList<>();
        for (String protocol : protocols) {
            if (!protocol.startsWith("SSL")) {
                list.add(protocol);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Without a supported proxy result, no cipher suites are advertised.
     */
    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getDefaultCipherSuites() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1033] >> 1) & 1) <= 0) {
            return new String[0];
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75466);
        if (!proxyOneArg.isSupported) {
            return new String[0];
        }
        return (String[]) proxyOneArg.result;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getSupportedCipherSuites() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1033] >> 2) & 1) <= 0) {
            return new String[0];
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75467);
        if (!proxyOneArg.isSupported) {
            return new String[0];
        }
        return (String[]) proxyOneArg.result;
    }

    /**
     * The port and autoClose flag pass through, but the TLS layer is built for hostname instead of
     * the host argument. The socket is returned only after the handshake has run and the hostname
     * check has passed.
     */
    @Override // javax.net.ssl.SocketFactory
    @SuppressLint({"SSLCertificateSocketFactoryCreateSocket"})
    public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1033] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{socket, str, Integer.valueOf(i), Boolean.valueOf(z)}, this, 75468);
            if (proxyMoreArgs.isSupported) {
                return (Socket) proxyMoreArgs.result;
            }
        }
        // A handshake timeout of 0 means the default factory waits without a limit.
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket sSLSocket;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sSLSocket = (SSLSocket) factory.createSocket(socket, this.hostname, i, z);
        } else {
            // Older platforms: drop the plain socket and open a new TLS connection to the same address
            InetAddress inetAddress = socket.getInetAddress();
            // The old socket is closed only when autoClose was requested; otherwise it stays open
            // and remains the caller's to close.
            if (z) {
                socket.close();
            }
            sSLSocket = (SSLSocket) factory.createSocket(inetAddress, i);
        }
        // Enables every TLS protocol the socket supports, not just the default-enabled set, leaving
        // out obsolete SSL versions.
        sSLSocket.setEnabledProtocols(withoutSslProtocols(sSLSocket.getSupportedProtocols()));
        String str2 = "[createSocket] link:" + str + " verify:" + this.hostname;
        CMLog.logger.info("TlsSniSocketFactory", str2);
        // SNI has to be set before getSession below, which starts the handshake, or the server
        // would not receive this name.
        factory.setHostname(sSLSocket, this.hostname);
        // Reading the session runs the handshake if it has not run yet; a failed handshake gives
        // an invalid session rather than an exception.
        SSLSession session = sSLSocket.getSession();
        if (this.hostnameVerifier.verify(this.hostname, session)) {
            return sSLSocket;
        }
        // Closing before throwing keeps an unverified connection from reaching the caller.
        sSLSocket.close();
        throw new SSLPeerUnverifiedException("[createSocket] Customized cannot verify hostname: " + this.hostname);
    }

    /**
     * Equal only to another factory with the same non-empty hostname; a factory whose hostname is
     * null or empty is not even equal to itself.
     */
    @Override
    public boolean equals(Object obj) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || (bArr[1034] & 1) <= 0) {
            if (!TextUtils.isEmpty(this.hostname) && (obj instanceof TlsSniSocketFactory)) {
                String str = ((TlsSniSocketFactory) obj).hostname;
                return !TextUtils.isEmpty(str) && this.hostname.equals(str);
            }
            return false;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 75473);
        if (proxyOneArg.isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (!TextUtils.isEmpty(this.hostname) && (obj instanceof TlsSniSocketFactory)) {
            String str2 = ((TlsSniSocketFactory) obj).hostname;
            return !TextUtils.isEmpty(str2) && this.hostname.equals(str2);
        }
        return false;
    }

    /**
     * This overload and the three below never open a connection: each logs a warning and returns
     * null unless the proxy supplies a socket.
     */
    @Override // javax.net.ssl.SocketFactory
    public Socket createSocket(String str, int i) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1033] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 75469);
            if (proxyMoreArgs.isSupported) {
                return (Socket) proxyMoreArgs.result;
            }
        }
        CMLog.logger.warn("TlsSniSocketFactory", "[createSocket] not support with host and port, return null");
        return null;
    }

    @Override // javax.net.ssl.SocketFactory
    public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1033] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i), inetAddress, Integer.valueOf(i2)}, this, 75470);
            if (proxyMoreArgs.isSupported) {
                return (Socket) proxyMoreArgs.result;
            }
        }
        CMLog.logger.warn("TlsSniSocketFactory", "[createSocket] not support with host, port, localHost and localPort, return null");
        return null;
    }

    @Override // javax.net.ssl.SocketFactory
    public Socket createSocket(InetAddress inetAddress, int i) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1033] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{inetAddress, Integer.valueOf(i)}, this, 75471);
            if (proxyMoreArgs.isSupported) {
                return (Socket) proxyMoreArgs.result;
            }
        }
        CMLog.logger.warn("TlsSniSocketFactory", "[createSocket] not support with InetAddress and port, return null");
        return null;
    }

    @Override // javax.net.ssl.SocketFactory
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1033] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{inetAddress, Integer.valueOf(i), inetAddress2, Integer.valueOf(i2)}, this, 75472);
            if (proxyMoreArgs.isSupported) {
                return (Socket) proxyMoreArgs.result;
            }
        }
        CMLog.logger.warn("TlsSniSocketFactory", "[createSocket] not support with address, host, localAddress and localPort, return null");
        return null;
    }
}
