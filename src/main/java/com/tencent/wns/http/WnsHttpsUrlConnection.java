/*
 * Presents the in-memory request and response handling of WnsHttpUrlConnection as an
 * HttpsURLConnection. It wraps one instance built from the same URL and forwards almost every call
 * to it. Headers, body, timeouts and all response reads therefore live in the wrapped object,
 * whose getInputStream marks the request as HTTPS when the URL protocol is https. connect and
 * getResponseCode go through UrlConnectionProxy with the wrapped connection as argument. TLS
 * queries are answered here: no cipher suite and empty certificate arrays, with the verifier,
 * socket factory and principals left on this object's own inherited state.
 */
package com.tencent.wns.http;

import com.tencent.netproxy.proxy.UrlConnectionProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class WnsHttpsUrlConnection extends HttpsURLConnection {

    /**
     * Holds the request and response state; the forwarded setters write to it, not to this
     * object's inherited fields.
     */
    WnsHttpUrlConnection wnsHttpUrlConnection;

    WnsHttpsUrlConnection(URL url) {
        super(url);
        wnsHttpUrlConnection = new WnsHttpUrlConnection(url);
    }


    /**
     * The wrapped object answers these date and numeric header getters through its inherited
     * URLConnection versions, which read via its getHeaderField(String) and so start the exchange
     * on first use.
     */
    @Override
    public long getExpiration() {
        return wnsHttpUrlConnection.getExpiration();
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        wnsHttpUrlConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        wnsHttpUrlConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public long getDate() {
        return wnsHttpUrlConnection.getDate();
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return wnsHttpUrlConnection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return wnsHttpUrlConnection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        // Headers are stored only in the wrapped object's map, which createRequest serializes.
        wnsHttpUrlConnection.addRequestProperty(field, newValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnect() {
        // The wrapped disconnect does nothing, so this call has no effect.
        wnsHttpUrlConnection.disconnect();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean usingProxy() {
        return wnsHttpUrlConnection.usingProxy();
    }

    @Override
    public void connect() throws IOException {
        // The wrapped connect is itself empty, and the request is sent only when getInputStream
        // first runs on the wrapped object.
        UrlConnectionProxy.connect(wnsHttpUrlConnection);
    }

    @Override
    public String getHeaderField(int pos) {
        return wnsHttpUrlConnection.getHeaderField(pos);
    }

    @Override
    public int getContentLength() {
        return wnsHttpUrlConnection.getContentLength();
    }

    @Override
    public String getHeaderField(String key) {
        return wnsHttpUrlConnection.getHeaderField(key);
    }

    @Override
    public String getHeaderFieldKey(int position) {
        return wnsHttpUrlConnection.getHeaderFieldKey(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Returns the wrapped object's own header map, which is null until a reply has been
        // parsed.
        return wnsHttpUrlConnection.getHeaderFields();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // The first call blocks while the wrapped object sends the request and waits for its
        // reply.
        return wnsHttpUrlConnection.getInputStream();
    }

    /**
     * Returns the in-memory buffer of the wrapped connection that collects the request body.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        return wnsHttpUrlConnection.getOutputStream();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestMethod() {
        // Reflects the wrapped object's switch from GET to POST when doOutput is set.
        return wnsHttpUrlConnection.getRequestMethod();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestProperty(String field) {
        return wnsHttpUrlConnection.getRequestProperty(field);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getResponseCode() throws IOException {
        // Unlike getResponseMessage below, this goes through UrlConnectionProxy instead of calling
        // the wrapped getResponseCode directly.
        return UrlConnectionProxy.getResponseCode(wnsHttpUrlConnection);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResponseMessage() throws IOException {
        return wnsHttpUrlConnection.getResponseMessage();
    }

    @Override
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        wnsHttpUrlConnection.setAllowUserInteraction(allowUserInteraction);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        wnsHttpUrlConnection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        wnsHttpUrlConnection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        wnsHttpUrlConnection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        wnsHttpUrlConnection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        // doOutput must reach the wrapped object because its getRequestMethod reads it to switch
        // GET to POST.
        wnsHttpUrlConnection.setDoOutput(newValue);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        wnsHttpUrlConnection.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        wnsHttpUrlConnection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        // The wrapped getInputStream adds the connect and read timeouts into the transfer timeout,
        // so 5000 + 10000 gives 15000 ms.
        wnsHttpUrlConnection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        wnsHttpUrlConnection.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        wnsHttpUrlConnection.setRequestProperty(field, newValue);
    }

    @Override
    public String getCipherSuite() {
        // No TLS session exists on this object, so there is no cipher suite and both certificate
        // queries return empty arrays instead of throwing.
        return null;
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return new Certificate[0];
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return new Certificate[0];
    }

    @Override
    public void setUseCaches(boolean newValue) {
        wnsHttpUrlConnection.setUseCaches(newValue);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return wnsHttpUrlConnection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return wnsHttpUrlConnection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return wnsHttpUrlConnection.getContent();
    }

    @Override
    public String getContentEncoding() {
        return wnsHttpUrlConnection.getContentEncoding();
    }

    @Override
    public String getContentType() {
        return wnsHttpUrlConnection.getContentType();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return wnsHttpUrlConnection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return wnsHttpUrlConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return wnsHttpUrlConnection.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return wnsHttpUrlConnection.getErrorStream();
    }

    @Override
    public long getIfModifiedSince() {
        return wnsHttpUrlConnection.getIfModifiedSince();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return wnsHttpUrlConnection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return wnsHttpUrlConnection.getLastModified();
    }

    @Override
    public int getReadTimeout() {
        return wnsHttpUrlConnection.getReadTimeout();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return wnsHttpUrlConnection.getRequestProperties();
    }

    @Override
    public URL getURL() {
        return wnsHttpUrlConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return wnsHttpUrlConnection.getUseCaches();
    }

    @Override
    public String toString() {
        // Describes the wrapped object, so logs show the WnsHttpUrlConnection rather than this
        // wrapper.
        return wnsHttpUrlConnection.toString();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return wnsHttpUrlConnection.getContent(types);
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        // The hostname verifier, socket factory and principals use this object's inherited state,
        // and none of them is passed to the wrapped connection.
        return super.getHostnameVerifier();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        super.setHostnameVerifier(v);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return super.getSSLSocketFactory();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        super.setSSLSocketFactory(sf);
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return super.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return super.getLocalPrincipal();
    }

    @Override
    public Permission getPermission() throws IOException {
        // Taken from the wrapped object, which was built with the same URL.
        return wnsHttpUrlConnection.getPermission();
    }

}
