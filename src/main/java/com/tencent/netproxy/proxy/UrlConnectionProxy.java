/*
 * Replaces the URL and URLConnection calls that open or use a connection. Each opening method
 * first passes the URL through proxyUrl, which rewrites https to http on port 443 while
 * FeatureUtils.isTvDebugEnabled() is true. It then goes through openProxiedConnection, which may
 * route the connection through the fixed httpProxy. connect and getResponseCode open nothing; they
 * time the real call and report success or failure through NetworkReportHelper.
 */
package com.tencent.netproxy.proxy;

import androidx.annotation.Keep;

import com.tencent.netproxy.statics.NetworkReportHelper;
import com.tencent.netproxy.statics.TimeDuringHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.utils.FeatureUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class UrlConnectionProxy {
    /**
     * A fixed HTTP-type proxy at a literal IPv6 address and port 50007. It replaces any proxy the
     * caller passes when openProxiedConnection's condition holds.
     */
    private static final Proxy httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("fd53:7cb8:383:3::108", 50007));

    private UrlConnectionProxy() {

    }

    /**
     * 修改 url
     */
    public static URL proxyUrl(URL url) {
        URL processedUrl = url;
        if ((FeatureUtils.isTvDebugEnabled()) && (url.getProtocol().equals("https"))) {
            try {
                processedUrl = new URL("http", url.getHost(), 443, url.getFile());
            } catch (MalformedURLException e) {
                // On failure the original https URL is kept and still returned.
                MLog.e("UrlConnectionProxy", "UrlConnection proxyUrlErr", e);
            }
        }
        // Logs every URL that passes through, rewritten or not.
        MLog.i("UrlConnectionProxy", "UrlConnection proxyUrl :" + processedUrl.toString());
        return processedUrl;
    }


    private static URLConnection openProxiedConnection(URL url, Proxy proxy) throws IOException {
        URLConnection urlConnection;
        // While the debug flag is on and isForcedFlag() is false, the caller's proxy argument is
        // ignored in favour of httpProxy.
        if ((FeatureUtils.isTvDebugEnabled()) && (!FeatureUtils.INSTANCE.isForcedFlag())) {
            urlConnection = url.openConnection(httpProxy);
        } else if (proxy == null) {
            urlConnection = url.openConnection();
        } else {
            urlConnection = url.openConnection(proxy);
        }
        return urlConnection;
    }

    @Keep
    public static void connect(URLConnection urlConnection) throws IOException {
        // Only times and reports; it does not rewrite the URL, since the connection already
        // exists.
        TimeDuringHelper timeDuringHelper = new TimeDuringHelper();
        try {
            urlConnection.connect();
            // Reports only after connect() returns. A failure is reported in the catch and then
            // rethrown.
            NetworkReportHelper.INSTANCE.reportConnection(urlConnection, timeDuringHelper);
        } catch (IOException e) {
            NetworkReportHelper.INSTANCE.reportConnectionFailure(urlConnection, e, timeDuringHelper);
            throw e;
        }
    }

    @Keep
    public static Object getContent(URL url) throws IOException {
        // Rewrites the URL and applies the proxy choice before fetching the content, as
        // openConnection does.
        URLConnection connection = openProxiedConnection(proxyUrl(url), null);
        return connection.getContent();
    }

    @Keep
    public static int getResponseCode(HttpURLConnection httpURLConnection) throws IOException {
        TimeDuringHelper timeDuringHelper = new TimeDuringHelper();
        try {
            // getResponseCode may itself connect and read the response, so the measured time can
            // include the whole exchange.
            int response = httpURLConnection.getResponseCode();
            NetworkReportHelper.INSTANCE.reportConnection(httpURLConnection, timeDuringHelper);
            return response;
        } catch (IOException e) {
            NetworkReportHelper.INSTANCE.reportConnectionFailure(httpURLConnection, e, timeDuringHelper);
            throw e;
        }
    }

    @Keep
    public static URLConnection openConnection(URL url) throws IOException {
        return openProxiedConnection(proxyUrl(url), null);
    }

    @Keep
    public static InputStream openStream(URL url) throws IOException {
        URLConnection connection = openProxiedConnection(proxyUrl(url), null);
        return connection.getInputStream();
    }

    @Keep
    public static Object getContent(URL url, Class[] types) throws IOException {
        URLConnection proxiedConnection = openProxiedConnection(proxyUrl(url), null);
        return proxiedConnection.getContent(types);
    }

    @Keep
    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // proxyUrl runs even when the caller supplies its own proxy, so the https rewrite still
        // applies in that case.
        return openProxiedConnection(proxyUrl(url), proxy);
    }
}
