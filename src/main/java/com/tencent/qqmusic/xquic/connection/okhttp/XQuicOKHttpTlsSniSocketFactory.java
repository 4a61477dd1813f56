/*
 * Wraps an existing connection in TLS where the SNI name and the certificate check are bound to
 * one host fixed at construction, checking the session with OkHttp's OkHostnameVerifier. Unlike
 * the factory in the http package, it always wraps the given socket, with no Android version
 * branch, and it also defines hashCode from the host to match its equals. Only the four-argument
 * createSocket builds a socket; the other overloads log and return null, and the cipher-suite
 * methods return empty arrays. Each override can be answered by SwordProxy instead when its
 * SwordSwitches.switches7 bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.xquic.connection.okhttp;

import com.tencent.qqmusic.module.common.http.ssl.TlsSniSocketFactory;
import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.xquic.log.QLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

public class XQuicOKHttpTlsSniSocketFactory extends SSLSocketFactory {
    private static final String TAG = "QMOKHttpTlsSniSocketFactory";

    private final String verifyHost;

    public XQuicOKHttpTlsSniSocketFactory(@NonNull String verifyHost) {
        this.verifyHost = verifyHost;
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[699] >> 7 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { plainSocket, host, port, autoClose }, this, 72800);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        SSLCertificateSocketFactory sslSocketFactory =
                (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);
        SSLSocket ssl;
        // The caller's host is replaced by verifyHost, and autoClose is passed through, so closing
        // the TLS socket also closes plainSocket when it is true.
        ssl = (SSLSocket) sslSocketFactory.createSocket(plainSocket, verifyHost, port, autoClose);

        // enable every TLS protocol the socket supports, leaving out obsolete SSL versions
        ssl.setEnabledProtocols(TlsSniSocketFactory.withoutSslProtocols(ssl.getSupportedProtocols()));

        // set up SNI before the handshake
        sslSocketFactory.setHostname(ssl, verifyHost);

        // verify hostname and certificate
        SSLSession session = ssl.getSession();

        // OkHostnameVerifier is a shared singleton, so each call reuses it instead of creating a
        // verifier.
        OkHostnameVerifier okHostnameVerifier = OkHostnameVerifier.INSTANCE;
        // A null host or null session fails just like a mismatch: with verifyHost "a.com" and a
        // certificate only for "b.com", the socket is closed and SSLPeerUnverifiedException is
        // thrown.
        if (verifyHost == null || session == null || !okHostnameVerifier.verify(verifyHost, session)) {
            ssl.close();
            throw new SSLPeerUnverifiedException("[createSocket] Customized cannot verify hostname: " + verifyHost);
        }

        return ssl;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[705] >> 7 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(obj, this, 72848);
            if (rs.isSupported) {
                return (boolean) rs.result;
            }
        }
        // Equal only when both hosts are non-empty and the same string, e.g. "a.com" vs "a.com" is
        // true, "a.com" vs "" is false.
        return !TextUtils.isEmpty(verifyHost) && obj instanceof XQuicOKHttpTlsSniSocketFactory
                && (TextUtils.isEmpty(((XQuicOKHttpTlsSniSocketFactory) obj).verifyHost)
                ? false : verifyHost.equals(((XQuicOKHttpTlsSniSocketFactory) obj).verifyHost));
    }

    @Override
    public int hashCode() {
        // Equal instances always hold the same verifyHost string and so get the same hash; a null
        // host hashes to 0.
        return verifyHost == null ? 0 : verifyHost.hashCode();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[699] >> 5 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(null, this, 72798);
            if (rs.isSupported) {
                return (String[]) rs.result;
            }
        }
        // Returns no suites unless the proxy supplies them; the created sockets keep the platform
        // factory's own suites, which this class never changes.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[699] >> 6 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(null, this, 72799);
            if (rs.isSupported) {
                return (String[]) rs.result;
            }
        }
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[705] & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { host, port }, this, 72841);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // Unsupported unless the proxy handles it: logs and returns null, so callers must use the
        // four-argument overload with a connected socket.
        QLog.e(TAG, "[createSocket] not support with host and port, return null");
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[705] >> 1 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { host, port, localHost, localPort }, this, 72842);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // Likewise unsupported: logs and returns null.
        QLog.e(TAG, "[createSocket] not support with host, port, localHost and localPort, return null");
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[705] >> 2 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { address, port }, this, 72843);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // Likewise unsupported: logs and returns null.
        QLog.e(TAG, "[createSocket] not support with InetAddress and port, return null");
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[705] >> 6 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { address, port, localAddress, localPort }, this, 72847);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // Likewise unsupported: logs and returns null.
        QLog.e(TAG, "[createSocket] not support with address, host, localAddress and localPort, return null");
        return null;
    }

}
