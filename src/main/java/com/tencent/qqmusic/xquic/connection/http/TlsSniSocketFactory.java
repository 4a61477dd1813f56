/*
 * Builds TLS sockets over an existing connection where the SNI name and the certificate check both
 * use one host fixed at construction, not the host the caller passes. Only the four-argument
 * createSocket does real work: it wraps or reopens the connection, limits the protocols, sets SNI,
 * starts the handshake by reading the session, and checks that session with the HostnameVerifier
 * captured in the constructor. The other socket overloads return null and the cipher-suite methods
 * return empty arrays. Each override can be answered by SwordProxy instead when its bit in
 * SwordSwitches.switches7 is set and the proxy reports support.
 */
package com.tencent.qqmusic.xquic.connection.http;

import android.annotation.SuppressLint;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.xquic.log.QLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A socket factory which sets Server Name Indication to the fixed verify host
 * <p/>
 * The SSLSession is checked against the verify host by the default HostnameVerifier
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private static final String TAG = "TlsSniSocketFactory";

    /**
     * Name used as the TLS peer name, the SNI name and the verification name for every socket this
     * factory makes.
     */
    private final String verifyHost;
    /**
     * Captured once in the constructor, so later changes to the process-wide default verifier do
     * not affect an existing factory.
     */
    private final HostnameVerifier hostnameVerifier;

    public TlsSniSocketFactory(@NonNull String verifyHost) {
        this.verifyHost = verifyHost;
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @SuppressLint("SSLCertificateSocketFactoryCreateSocket")
    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[695] >> 5 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { plainSocket, host, port, autoClose }, this, 72766);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // A handshake timeout of 0 sets no limit, so the getSession call below waits until the
        // peer answers or the connection fails.
        SSLCertificateSocketFactory sslSocketFactory =
                (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);
        SSLSocket ssl;
        // From Android M the existing connection is wrapped directly, with verifyHost as the peer
        // name; the host argument is not used in either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ssl = (SSLSocket) sslSocketFactory.createSocket(plainSocket, verifyHost, port, autoClose);
        } else {
            // The address is read before plainSocket may be closed, because a fresh connection to
            // the same address and port replaces it. With autoClose false, plainSocket stays open
            // and is still the caller's to close.
            InetAddress inetAddress = plainSocket.getInetAddress();
            if (autoClose) {
                // we don't need the plainSocket
                plainSocket.close();
            }
            // create and connect SSL socket, but don't do hostname/certificate verification yet
            ssl = (SSLSocket) sslSocketFactory
                    .createSocket(inetAddress, port);
        }

        // enable every TLS protocol the socket supports, leaving out obsolete SSL versions
        ssl.setEnabledProtocols(com.tencent.qqmusic.module.common.http.ssl.TlsSniSocketFactory.withoutSslProtocols(ssl.getSupportedProtocols()));

        // set up SNI before the handshake
        sslSocketFactory.setHostname(ssl, verifyHost);

        // verify hostname and certificate
        SSLSession session = ssl.getSession();

        // getSession above starts the handshake if none has run yet, which is why SNI is set
        // before it. A session that does not cover verifyHost fails here, and the socket is closed
        // before the exception so no half-checked connection is left open.
        if (!hostnameVerifier.verify(verifyHost, session)) {
            ssl.close();
            throw new SSLPeerUnverifiedException("[createSocket] Customized cannot verify hostname: " + verifyHost);
        }

        return ssl;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[698] >> 6 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(obj, this, 72791);
            if (rs.isSupported) {
                return (boolean) rs.result;
            }
        }
        // Equal only when both hosts are non-empty and match as strings, e.g. two factories for
        // "a.com" are equal, while "a.com" and "" are not.
        return !TextUtils.isEmpty(verifyHost) && obj instanceof TlsSniSocketFactory
                && (TextUtils.isEmpty(((TlsSniSocketFactory) obj).verifyHost)
                ? false : verifyHost.equals(((TlsSniSocketFactory) obj).verifyHost));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[695] >> 3 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(null, this, 72764);
            if (rs.isSupported) {
                return (String[]) rs.result;
            }
        }
        // Reports no cipher suites unless the proxy supplies them; the sockets made in
        // createSocket keep the platform factory's own suites, which this class never changes.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[695] >> 4 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(null, this, 72765);
            if (rs.isSupported) {
                return (String[]) rs.result;
            }
        }
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[698] >> 1 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { host, port }, this, 72786);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // Overloads that would open a connection themselves are not supported: they log and return
        // null, so callers must pass an already connected plain socket to the four-argument form.
        QLog.e(TAG, "[createSocket] not support with host and port, return null");
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[698] >> 3 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { host, port, localHost, localPort }, this, 72788);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        // Same unsupported path as the two-argument overload: logs and returns null.
        QLog.e(TAG, "[createSocket] not support with host, port, localHost and localPort, return null");
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[698] >> 4 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { address, port }, this, 72789);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        QLog.e(TAG, "[createSocket] not support with InetAddress and port, return null");
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[698] >> 5 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { address, port, localAddress, localPort }, this, 72790);
            if (rs.isSupported) {
                return (Socket) rs.result;
            }
        }
        QLog.e(TAG, "[createSocket] not support with address, host, localAddress and localPort, return null");
        return null;
    }
}
