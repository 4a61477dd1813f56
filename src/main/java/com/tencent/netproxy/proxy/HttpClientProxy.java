package com.tencent.netproxy.proxy;

import androidx.annotation.Keep;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.utils.FeatureUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Holds only static members and has a private constructor, so it is never instantiated.
 */
public class HttpClientProxy {
    private HttpClientProxy() {

    }

    /**
     * Delegates every HttpUriRequest method to the wrapped request except getURI(), so headers,
     * params and abort state stay on the original object.
     */
    static class HttpUriRequestProxy
            implements HttpUriRequest {
        /**
         * Receives all header, param and abort calls, so changes made through the wrapper are
         * visible on the caller's request.
         */
        private HttpUriRequest httpUriRequest;

        HttpUriRequestProxy(HttpUriRequest httpUriRequest) {
            this.httpUriRequest = httpUriRequest;
        }

        public void abort()
                throws UnsupportedOperationException {
            this.httpUriRequest.abort();
        }

        public void addHeader(Header header) {
            this.httpUriRequest.addHeader(header);
        }

        public void addHeader(String paramString1, String paramString2) {
            this.httpUriRequest.addHeader(paramString1, paramString2);
        }

        public boolean containsHeader(String name) {
            return this.httpUriRequest.containsHeader(name);
        }

        public Header[] getAllHeaders() {
            return this.httpUriRequest.getAllHeaders();
        }

        public Header getFirstHeader(String name) {
            return this.httpUriRequest.getFirstHeader(name);
        }

        public Header[] getHeaders(String name) {
            return this.httpUriRequest.getHeaders(name);
        }

        public Header getLastHeader(String name) {
            return this.httpUriRequest.getLastHeader(name);
        }

        public String getMethod() {
            return this.httpUriRequest.getMethod();
        }

        public HttpParams getParams() {
            return this.httpUriRequest.getParams();
        }

        public ProtocolVersion getProtocolVersion() {
            return this.httpUriRequest.getProtocolVersion();
        }

        public RequestLine getRequestLine() {
            return this.httpUriRequest.getRequestLine();
        }

        /**
         * The check runs on every call rather than once at wrap time, so a flag change applies to
         * later reads of the same wrapper.
         */
        public URI getURI() {
            URI localURI = this.httpUriRequest.getURI();
            if ((FeatureUtils.isTvDebugEnabled()) && ("https".equals(localURI.getScheme()))) {
                try {
                    URI localURI3 = new URI("http", localURI.getUserInfo(), localURI.getHost(), 443, localURI.getPath(), localURI.getQuery(), localURI.getFragment());
                    return localURI3;
                } catch (URISyntaxException localURISyntaxException) {
                    // If the rebuilt URI is invalid, the original https URI is returned unchanged
                    // instead of throwing.
                    return localURI;
                }
            }
            return localURI;
        }

        public HeaderIterator headerIterator() {
            return this.httpUriRequest.headerIterator();
        }

        public HeaderIterator headerIterator(String name) {
            return this.httpUriRequest.headerIterator(name);
        }

        public boolean isAborted() {
            return this.httpUriRequest.isAborted();
        }

        public void removeHeader(Header header) {
            this.httpUriRequest.removeHeader(header);
        }

        public void removeHeaders(String name) {
            this.httpUriRequest.removeHeaders(name);
        }

        public void setHeader(Header header) {
            this.httpUriRequest.setHeader(header);
        }

        public void setHeader(String paramString1, String paramString2) {
            this.httpUriRequest.setHeader(paramString1, paramString2);
        }

        public void setHeaders(Header[] paramArrayOfHeader) {
            this.httpUriRequest.setHeaders(paramArrayOfHeader);
        }

        public void setParams(HttpParams paramHttpParams) {
            this.httpUriRequest.setParams(paramHttpParams);
        }
    }

    /**
     * Wraps a request with a body (POST, PUT), so the client still sends its entity.
     */
    static class HttpEntityEnclosingRequestProxy extends HttpUriRequestProxy
            implements HttpEntityEnclosingRequest {
        /**
         * Points to the same object as the superclass field, cast once so the entity methods need
         * no cast on each call.
         */
        private HttpEntityEnclosingRequest httpEntityEnclosingRequest;

        HttpEntityEnclosingRequestProxy(HttpUriRequest httpUriRequest) {
            super(httpUriRequest);
            // The cast throws ClassCastException unless the request implements
            // HttpEntityEnclosingRequest; toProxy only takes this path after an instanceof check.
            this.httpEntityEnclosingRequest = (HttpEntityEnclosingRequest) httpUriRequest;
        }

        public boolean expectContinue() {
            return this.httpEntityEnclosingRequest.expectContinue();
        }

        public HttpEntity getEntity() {
            return this.httpEntityEnclosingRequest.getEntity();
        }

        public void setEntity(HttpEntity entity) {
            this.httpEntityEnclosingRequest.setEntity(entity);
        }
    }

    /**
     * Picks the entity-enclosing wrapper when the request has a body, so the client can still see
     * and send that body through the wrapper.
     */
    private static HttpUriRequestProxy toProxy(HttpUriRequest paramHttpUriRequest) {
        if (paramHttpUriRequest instanceof HttpEntityEnclosingRequest) {
            return new HttpEntityEnclosingRequestProxy(paramHttpUriRequest);
        }
        return new HttpUriRequestProxy(paramHttpUriRequest);
    }

    /**
     * Returns the same HttpHost instance when no rewrite applies. Otherwise it builds a new host
     * with scheme "http" and port 443, keeping only the host name.
     */
    private static HttpHost toHttpScheme(HttpHost paramHttpHost) {
        HttpHost tmpHttpHost = paramHttpHost;
        if ((FeatureUtils.isTvDebugEnabled()) && ("https".equals(paramHttpHost.getSchemeName()))) {
            tmpHttpHost = new HttpHost(paramHttpHost.getHostName(), 443, "http");
        }
        return tmpHttpHost;
    }

    @Keep
    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest paramHttpUriRequest) throws IOException {
        // Logs the caller's original URI, read before wrapping, so the log shows the https form
        // even when the rewrite applies.
        MLog.d("HttpClientProxy", "HttpClient execute:" + paramHttpUriRequest.getURI());
        return httpClient.execute(toProxy(paramHttpUriRequest));
    }

    @Keep
    public static HttpResponse execute(HttpClient httpClient,HttpUriRequest paramHttpUriRequest, HttpContext paramHttpContext) throws IOException {
        MLog.d("HttpClientProxy", "HttpClient execute1:" + paramHttpUriRequest.getURI());
        return httpClient.execute(toProxy(paramHttpUriRequest), paramHttpContext);
    }

    @Keep
    public static <T> T execute(HttpClient httpClient,HttpUriRequest paramHttpUriRequest, ResponseHandler<T> paramResponseHandler) throws IOException {
        MLog.d("HttpClientProxy", "HttpClient execute2:" + paramHttpUriRequest.getURI());
        return httpClient.execute(toProxy(paramHttpUriRequest), paramResponseHandler);
    }

    @Keep
    public static <T> T execute(HttpClient httpClient,HttpUriRequest paramHttpUriRequest, ResponseHandler<T> paramResponseHandler, HttpContext paramHttpContext) throws IOException {
        MLog.d("HttpClientProxy", "HttpClient execute3:" + paramHttpUriRequest.getURI());
        return httpClient.execute(toProxy(paramHttpUriRequest), paramResponseHandler, paramHttpContext);
    }

    /**
     * The HttpHost overloads leave the HttpRequest unwrapped; only the target host is rewritten.
     */
    @Keep
    public static HttpResponse execute(HttpClient httpClient, HttpHost paramHttpHost, HttpRequest paramHttpRequest) throws IOException {
        // Logs the original host, not the rewritten one.
        MLog.d("HttpClientProxy", "HttpClient execute4:" + paramHttpHost.toURI());
        return httpClient.execute(toHttpScheme(paramHttpHost), paramHttpRequest);
    }

    @Keep
    public static HttpResponse execute(HttpClient httpClient, HttpHost paramHttpHost, HttpRequest paramHttpRequest, HttpContext paramHttpContext) throws IOException {
        MLog.d("HttpClientProxy", "HttpClient execute5:" + paramHttpHost.toURI());
        return httpClient.execute(toHttpScheme(paramHttpHost), paramHttpRequest, paramHttpContext);
    }

    @Keep
    public static <T> T execute(HttpClient httpClient, HttpHost paramHttpHost, HttpRequest paramHttpRequest, ResponseHandler<? extends T> paramResponseHandler) throws IOException {
        MLog.d("HttpClientProxy", "HttpClient execute6:" + paramHttpHost.toURI());
        // The client returns ? extends T, which the unchecked cast widens to T; this matches the
        // handler's declared type.
        return (T) httpClient.execute(toHttpScheme(paramHttpHost), paramHttpRequest, paramResponseHandler);
    }

    @Keep
    public static <T> T execute(HttpClient httpClient, HttpHost paramHttpHost, HttpRequest paramHttpRequest, ResponseHandler<? extends T> paramResponseHandler, HttpContext paramHttpContext) throws IOException {
        MLog.d("HttpClientProxy", "HttpClient execute7:" + paramHttpHost.toURI());
        return (T) httpClient.execute(toHttpScheme(paramHttpHost), paramHttpRequest, paramResponseHandler, paramHttpContext);
    }
}
