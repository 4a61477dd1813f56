/*
 * Builds a configured HttpURLConnection from the public url, method, headers, timeout and
 * proxyOption fields. connect() parses url and opens the connection through UrlConnectionProxy,
 * using proxyOption.proxy when one is set. It then copies every header value and applies both
 * timeouts. For https requests to an IP-literal host, it installs an SNI socket factory and
 * hostname verifier keyed on the Host header. Finally it sets input, caching and the request
 * method. Callers set the fields before connecting; connectWithMethod stores a new method and then
 * delegates to connect.
 */
package com.tencent.qqmusic.module.common.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.module.common.http.ssl.TlsSniHostnameVerifier;
import com.tencent.qqmusic.module.common.http.ssl.TlsSniSocketFactory;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpConnectionBuilder {



    /**
     * Filled by callers through add and set; addHeaders copies every stored value onto the
     * connection.
     */
    public final HttpHeader headers = new HttpHeader();

    public final HttpTimeout timeout = new HttpTimeout();


    /**
     * Parsed by connect; its "https" prefix also decides whether setupSni does anything.
     */
    public String url;

    /**
     * A null option, or an option whose proxy is null, gives a direct connection.
     */
    public ProxyOption proxyOption = null;


    /**
     * Applied last in connect, through setRequestMethod.
     */
    public String method = "GET";

    private HttpURLConnection openConnection(@NonNull URL url) throws IOException {
        // Sword hook: when a patch handles this call, its result is used instead
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1028] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, this, 75430);
            if (proxyResult.isSupported) {
                return (HttpURLConnection) proxyResult.result;
            }
        }
        // Reads the field once, so the null check and the use below see the same option object.
        ProxyOption proxyOptionTemp = proxyOption;
        final HttpURLConnection connection;
        if (proxyOptionTemp != null && proxyOptionTemp.proxy != null) {
            Proxy proxy = proxyOptionTemp.proxy;
            connection = (HttpURLConnection) UrlConnectionProxy.openConnection(url, proxy);
        } else {
            connection = (HttpURLConnection) UrlConnectionProxy.openConnection(url);
        }
        return connection;
    }

    /**
     * When an https URL uses an IP address as host, the server certificate is checked against the
     * Host header instead of the IP. This reads the Host request property, so it must run after
     * addHeaders.
     */
    private void setupSni(final HttpURLConnection connection, URL url) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1028] >> 6) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{connection, url}, this, 75431).isSupported) {
            return;
        }
        if (!this.url.startsWith("https")) {
            return;
        }
        final String host = url.getHost();
        if (!HostUtil.isIpAddress(host)) {
            return;
        }
        // The Host property exists only if the caller put a "Host" entry into headers.
        final String targetHost = connection.getRequestProperty("Host");
        if (TextUtils.isEmpty(targetHost)) {
            // Fails early with an unchecked exception instead of letting the TLS handshake fail on
            // peer verification.
            throw new RuntimeException("[supportCustomDns] https request, host is ip, but empty target host, it will throw SSLPeerUnverifiedException!!");
        }
        // A connection that is not an HttpsURLConnection gets no SNI setup.
        if (connection instanceof HttpsURLConnection) {
            final HttpsURLConnection https = (HttpsURLConnection) connection;
            https.setSSLSocketFactory(new TlsSniSocketFactory(targetHost));
            https.setHostnameVerifier(new TlsSniHostnameVerifier(targetHost));
        }
    }

    private void applyTimeouts(@NonNull HttpURLConnection connection) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1029] & 1) > 0
                && SwordProxy.proxyOneArg(connection, this, 75433).isSupported) {
            return;
        }
        // Values are in milliseconds; the defaults from HttpTimeout are 10000 and 30000.
        connection.setConnectTimeout(timeout.connectTimeout);
        connection.setReadTimeout(timeout.readTimeout);
    }

    private void addHeaders(@NonNull HttpURLConnection connection) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1028] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(connection, this, 75432).isSupported) {
            return;
        }
        // Each value is added separately, so a key with ["a", "b"] produces two request properties
        // with that name.
        for (final Map.Entry<String, List<String>> entry : headers.getHeaders().entrySet()) {
            final List<String> values = entry.getValue();
            for (final String value : values) {
                connection.addRequestProperty(entry.getKey(), value);
            }
        }
    }

    /**
     * Order matters: headers go in before setupSni reads Host, and the method is set last.
     */
    public HttpURLConnection connect() throws Exception {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1028] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75427);
            if (proxyResult.isSupported) {
                return (HttpURLConnection) proxyResult.result;
            }
        }
        final URL urlImpl = new URL(this.url);
        final HttpURLConnection urlConnection = openConnection(urlImpl);
        addHeaders(urlConnection);
        applyTimeouts(urlConnection);
        setupSni(urlConnection, urlImpl);
        urlConnection.setDoInput(true);
        // Disables the response cache for every connection built here.
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod(this.method);
        return urlConnection;
    }

    /**
     * The method stays on the builder, so later connect() calls reuse it.
     */
    public HttpURLConnection connectWithMethod(@HttpMethod String method) throws Exception {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1028] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(method, this, 75426);
            if (proxyResult.isSupported) {
                return (HttpURLConnection) proxyResult.result;
            }
        }
        this.method = method;
        return connect();
    }

}
