/*
 * Wraps an already-connected socket in TLS, sending the fixed verifyHost as the SNI name instead
 * of the host the caller linked to. It then checks the server certificate against that same name
 * with OkHttp's hostname verifier. Only the layered createSocket(Socket, ...) builds a socket: the
 * other overloads log an error and return null, and both cipher-suite queries return empty arrays.
 * Each method first tests its own bit in SwordSwitches.switches6, and when SwordProxy reports
 * support, the proxied result is returned instead. equals and hashCode depend only on verifyHost.
 */
package com.tencent.qqmusicplayerprocess.network.business.tls;

import com.tencent.qqmusic.module.common.http.ssl.TlsSniSocketFactory;
import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

public class QMOKHttpTlsSniSocketFactory extends SSLSocketFactory {

    private static final String TAG = "QMOKHttpTlsSniSocketFactory";

    /**
     * Replaces whatever host the caller passes: it is used as the SNI name, as the name the
     * certificate must match, and as the only input to equality.
     */
    private final String verifyHost;

    public QMOKHttpTlsSniSocketFactory(@NonNull String verifyHost) {
        this.verifyHost = verifyHost;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        byte[] switches6 = SwordSwitches.switches6;
        // The proxy is consulted only when the switch array exists and bit 5 of byte 220 is set;
        // it wins only if it reports isSupported. The other methods follow the same pattern with
        // different bits.
        if (switches6 != null && (switches6[220] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 57766);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[220] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 57767);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[220] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{socket, host, port, autoClose}, this, 57768);
            if (proxyResult.isSupported) {
                return (Socket) proxyResult.result;
            }
        }
        // The 0 argument means the handshake has no timeout.
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        // The host handed to the layered socket is verifyHost, not host, so a connection made to a
        // resolved IP can still be checked against the domain name; port and autoClose pass
        // through unchanged.
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, verifyHost, port, autoClose);

        // 开启所有支持的 TLS 版本协议，不含过时的 SSL 版本
        sslSocket.setEnabledProtocols(TlsSniSocketFactory.withoutSslProtocols(sslSocket.getSupportedProtocols()));

        CycloneLog.logger.info(TAG, "[createSocket] link:" + host + " verify:" + verifyHost);

        // 设置SNI强制使用指定的SNI发送给服务器，这里设置 verifyHost 用来与服务器要求使用指定SNI通讯
        factory.setHostname(sslSocket, verifyHost);

        // getSession() runs the handshake if it has not happened yet, so the SNI name must be set
        // on the line above first. If the handshake fails, the session is invalid and the verify
        // check below rejects it.
        SSLSession session = sslSocket.getSession();

        // @NonNull is not enforced at runtime, so a null verifyHost is still checked. Closing
        // before throwing releases the TLS socket, and with autoClose true the wrapped socket
        // closes too.
        if (verifyHost == null
                || session == null
                || !OkHostnameVerifier.INSTANCE.verify(verifyHost, session)) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("[createSocket] Customized cannot verify hostname: " + verifyHost);
        }

        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[221] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{host, port}, this, 57771);
            if (proxyResult.isSupported) {
                return (Socket) proxyResult.result;
            }
        }
        CycloneLog.logger.error(TAG, "[createSocket] not support with host and port, return null");
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[221] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{host, port, localHost, localPort}, this, 57772);
            if (proxyResult.isSupported) {
                return (Socket) proxyResult.result;
            }
        }
        CycloneLog.logger.error(TAG, "[createSocket] not support with host, port, localHost and localPort, return null");
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[221] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{address, port}, this, 57773);
            if (proxyResult.isSupported) {
                return (Socket) proxyResult.result;
            }
        }
        CycloneLog.logger.error(TAG, "[createSocket] not support with InetAddress and port, return null");
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[221] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{address, port, localAddress, localPort}, this, 57774);
            if (proxyResult.isSupported) {
                return (Socket) proxyResult.result;
            }
        }
        CycloneLog.logger.error(TAG, "[createSocket] not support with address, host, localAddress and localPort, return null");
        return null;
    }

    @Override
    public boolean equals(Object object) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[221] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, this, 57775);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The result is false whenever either side's verifyHost is null or empty, even when an
        // instance is compared with itself. Two factories built with the same non-empty name are
        // equal.
        return !TextUtils.isEmpty(verifyHost) && object instanceof QMOKHttpTlsSniSocketFactory
                && !TextUtils.isEmpty(((QMOKHttpTlsSniSocketFactory) object)
                .verifyHost) && verifyHost.equals(((QMOKHttpTlsSniSocketFactory) object).verifyHost);
    }

    @Override
    public int hashCode() {
        // A null verifyHost hashes to 0, matching equals, which treats null as unequal to
        // everything.
        return verifyHost == null ? 0 : verifyHost.hashCode();
    }
}
