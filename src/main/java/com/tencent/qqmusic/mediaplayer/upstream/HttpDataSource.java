/*
 * Reads a URI over HTTP through a connection obtained from an injected IMediaHTTPService. open
 * creates a connection and connects it with the given headers. readAt loops on the connection
 * until the request is filled, the connection returns 0 or an error comes back. getSize and close
 * delegate to the connection. Because the connection stays null until open(), getSize and readAt
 * then throw NullPointerException.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.network.IMediaHTTPConnection;
import com.tencent.qqmusic.mediaplayer.network.IMediaHTTPService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class HttpDataSource implements IDataSource {
    private final Uri uri;
    private final Map<String, String> headers;
    private final IMediaHTTPService httpService;

    private IMediaHTTPConnection connection;

    public HttpDataSource(Uri uri, Map<String, String> headers, IMediaHTTPService httpService) {
        this.uri = uri;
        this.headers = headers;
        this.httpService = httpService;
    }

    @Override
    public void close() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[239] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this,
                80314).isSupported) {
            return;
        }

        // The null check lets close() before open() return quietly.
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[239] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 80313);
            if (result.isSupported) {
                return (AudioFormat.AudioType) result.result;
            }
        }

        // Detected by handing this source itself to FormatDetector.
        return FormatDetector.getAudioFormat(this, false);
    }

    @Override
    public long getSize() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 80312);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return connection.getSize();
    }

    @Override
    public void open() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null,
                this, 80310).isSupported) {
            return;
        }

        // Every call creates a new connection and replaces the field.
        connection = httpService.makeHTTPConnection();
        // Goes through a string into java.net.URL, so a URI without a recognized scheme fails here
        // with MalformedURLException, which is an IOException.
        URL url = new URL(uri.toString());
        connection.connect(url, headers);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{position,
                    buffer, offset, size}, this, 80311);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int total = 0;
        // Blocks until the request is filled. With size 8192, reads of 4096 and 4096 return 8192,
        // while 4096 followed by 0 returns 4096.
        while (true) { // blocking
            int n = connection.readAt(position + total,
                    buffer, offset + total, size - total);
            if (n < 0) {
                // A negative result is returned as is, discarding any bytes already gathered in
                // this call.
                return n;  // error
            }
            if (n == 0) {
                break;  // no more data.
            }

            total += n;

            if (total >= size) {
                break;
            }
        }

        return total;
    }
}
