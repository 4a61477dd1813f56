/*
 * Sends HTTP requests through WnsClient.Instance.sendRequest as one serialized byte buffer instead
 * of opening a socket, while keeping the HttpURLConnection API. Request headers and any POST body
 * are held in memory, and nothing is sent until getInputStream runs. Every response accessor calls
 * getInputStream first, so the first read of any response data starts the single exchange.
 * getInputStream waits on mLock until the transfer callback has stored the result and parsed the
 * raw reply into a header map, an ordered header list, a content length and a body stream. Later
 * calls reuse those values and never send again.
 */
package com.tencent.wns.http;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class WnsHttpUrlConnection extends HttpURLConnection {
    public static final String TAG = "WnsHttpUrlConnection";
    /**
     * Minor version written after "HTTP/1." in both the request line and the synthesized failure
     * response, giving "HTTP/1.1".
     */
    private static final int httpVersion = 1;
    /* 标准默认包头编码格式 */
    public static final String STR_HEADER_ENCODING_STANDARD = "ISO8859_1";

    public static final String KEY_HOST = "Host";
    public static final String KEY_USER_AGENT = "User-Agent";
    public static final String KEY_CONTENT_LENGTH = "Content-Length";
    public static final String KEY_TRANSFER_ENCODING = "Transfer-Encoding";

    public static final String STR_SPLITOR = ": ";
    public static final String STR_LINE_END = "\r\n";
    /**
     * Two characters; getRspHeaderLength removes this many from the end of each parsed header
     * value.
     */
    public static final int LINE_END_LEN = STR_LINE_END.length();

    public static final int DEFAULT_PORT = 80;
    public static final int DEFAULT_REQ_TIMEOUT = 60 * 1000;

    public static final int SP = 32; // Space
    public static final int HT = 9; // Horizontal Tab

    public static final int CR = 13; // Carriage Return
    public static final int LF = 10; // Line Feed

    /**
     * Keyed by the exact field name the caller used, so lookups are case-sensitive and "host" and
     * "Host" are separate entries.
     */
    private HashMap<String, List<String>> mReqHeaders = null;
    private HashMap<String, List<String>> mRspHeaders = null; // key，value将保留原始的大小写
    /**
     * Stays null until parseRspDate runs inside the transfer callback, which writes it on the
     * callback's thread while the caller reads it after waking.
     */
    private volatile InputStream mInputStream = null;
    private ByteArrayOutputStream mOutputStream = null;
    /**
     * Set on the first getInputStream call, before the request is built, so each instance sends at
     * most one request.
     */
    private volatile boolean mHasDoNetWork = false;
    private final Object mLock = new Object(); // 用于wait rsp

    /**
     * Result passed to the transfer callback; getResponseCode and getResponseMessage read its biz
     * code and message.
     */
    private RemoteData.TransferResult mWnsHttpRsp = null;
    /**
     * Stays -1 until a response is parsed, then holds the number of bytes after the header block.
     */
    private int mRspContentLen = -1;

    private List<Pair<String, String>> mRspHeaderList = null; // 我们要记录这些信息......
    private int mHttpType = 0; // 0 = HTTP, 1 = HTTPS

    private String traceId;

    WnsHttpUrlConnection(URL url) {
        super(url);
        Log.d(TAG, "httpurlconnetction instrument success");

        mReqHeaders = new HashMap<String, List<String>>();
        mOutputStream = new ByteArrayOutputStream(1024);
    }

    /**
     * When either side is null the other array is returned as it is, and two nulls give null.
     */
    private static byte[] byteMerger(byte[] one, byte[] two) {
        if (one == null) return two;
        if (two == null) return one;

        byte[] newByte = new byte[one.length + two.length];
        System.arraycopy(one, 0, newByte, 0, one.length);
        System.arraycopy(two, 0, newByte, one.length, two.length);
        return newByte;
    }

    /**
     * 可对Request Header中的字段进行设置
     */
    @Override
    public void addRequestProperty(String field, String newValue) {
        // A null field or null value is ignored, so setRequestProperty(field, null) ends up only
        // removing the field.
        if (field != null && newValue != null) {
            List<String> list = null;
            if (mReqHeaders.containsKey(field)) {
                list = mReqHeaders.get(field);
                list.add(newValue);
            } else {
                list = new ArrayList<String>();
                list.add(newValue);
            }

            mReqHeaders.put(field, list);
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        if (field != null) {
            mReqHeaders.remove(field);
        }
        addRequestProperty(field, newValue);
    }

    /**
     * Builds a header-only reply for a failed transfer. The status line is always 503 Service
     * Unavailable and the failing code travels in a wns-http-result header. For code -5 it yields
     * "HTTP/1.1 503 Service Unavailable \r\nwns-http-result: -5\r\nConnection:
     * Close\r\nContent-Length: 0\r\n\r\n", and parseRspDate turns that into an empty body.
     */
    protected String allocDefaultHttpResponse(int code) {
        int httpCode = HttpURLConnection.HTTP_UNAVAILABLE;

        StringBuilder builder = new StringBuilder(512);
        builder.append("HTTP/1.").append(httpVersion);
        builder.append(' ').append(httpCode).append(" ");
        builder.append(HttpURLConnection.HTTP_UNAVAILABLE == httpCode ? "Service Unavailable" : "Bad Request");
        builder.append(' ').append(STR_LINE_END);

        builder.append("wns-http-result").append(STR_SPLITOR).append("" + code).append(STR_LINE_END);
        builder.append("Connection").append(STR_SPLITOR).append("Close").append(STR_LINE_END);
        builder.append("Content-Length").append(STR_SPLITOR).append(0);
        builder.append(STR_LINE_END);
        builder.append(STR_LINE_END);

        return builder.toString();
    }

    /**
     * Writes the request line, the caller's headers, Content-Length, User-Agent and Host where
     * needed, a blank line and then the body. Headers are encoded as ISO8859_1 and the body bytes
     * are appended unchanged; null is returned only if that charset is unavailable.
     */
    public byte[] createRequest() {
        byte[] bodyData = null;
        int bodyLen = 0;

        // Handling POST requests
        if ("POST".equals(getRequestMethod())) {
            bodyData = mOutputStream.toByteArray();
            bodyLen = (bodyData != null ? bodyData.length : 0);
        }

        // fixedContentLength is the inherited field, -1 unless setFixedLengthStreamingMode set it;
        // a real body length overrides it so the header matches the bytes sent.
        if (bodyLen > 0) {
            fixedContentLength = bodyLen;
        }

        // Request line: method, path and protocol version
        StringBuilder builder = new StringBuilder(512 + bodyLen);
        builder.append(getRequestMethod());
        builder.append(' ');
        // getFile keeps the query, so path /a with query b=1 gives "GET /a?b=1 HTTP/1.1".
        builder.append(requestString());
        builder.append(' ');
        builder.append("HTTP/1." + httpVersion);
        builder.append(STR_LINE_END);

        // Whether the caller already supplied a Content-Length header
        boolean contentLengthFound = false;

        Iterator<Entry<String, List<String>>> iterator = mReqHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, List<String>> entry = iterator.next();
            String field = entry.getKey();
            if (TextUtils.isEmpty(field)) {
                continue;
            }

            field = field.toLowerCase();
            // This header is never written to the wire request; the comparison ignores case.
            if ("wns-http-reqcmd".toLowerCase().equals(field)) {
                continue;
            }

            List<String> plist = entry.getValue();
            if (plist != null) {
                String lowerField = null;
                for (String p : plist) {
                    // The key goes out in the caller's original case; lower case is used only for
                    // comparison.
                    builder.append(entry.getKey());
                    lowerField = entry.getKey().toLowerCase();

                    // A caller's Content-Length value is replaced whenever fixedContentLength is
                    // set, so a 12-byte body always goes out as "Content-Length: 12".
                    if (lowerField.equals(KEY_CONTENT_LENGTH.toLowerCase())) {
                        p = fixedContentLength >= 0 ? String.valueOf(fixedContentLength) : p;
                        contentLengthFound = true;
                    }

                    if (p != null) {
                        builder.append(STR_SPLITOR).append(p);
                    }

                    builder.append(STR_LINE_END);
                }
            }
        }

        // Added here only when no caller header named Content-Length was written; with no body and
        // no fixed length, no Content-Length line appears at all.
        if (fixedContentLength >= 0 && !contentLengthFound) {
            builder.append(KEY_CONTENT_LENGTH);
            builder.append(STR_SPLITOR);
            builder.append(String.valueOf(fixedContentLength));
            builder.append(STR_LINE_END);
        }

        // getRequestProperty is an exact-case lookup, so only a header stored as "User-Agent"
        // suppresses the http.agent default; an empty agent string adds nothing.
        if (getRequestProperty(KEY_USER_AGENT) == null) {
            String userAgent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(userAgent)) {
                builder.append(KEY_USER_AGENT);
                builder.append(STR_SPLITOR).append(userAgent);
                builder.append(STR_LINE_END);
            }
        }

        // Taken from the URL when the caller set no Host. Port 80 and an unset port (-1) are
        // omitted, so port 8080 on host h gives "Host: h:8080".
        if (getRequestProperty("Host") == null) {
            builder.append(KEY_HOST);
            builder.append(STR_SPLITOR).append(url.getHost());
            int port = url.getPort();
            if (port > 0 && port != DEFAULT_PORT) {
                builder.append(':').append(Integer.toString(port));
            }
            builder.append(STR_LINE_END);
        }
        // This blank line ends the header block, the same marker getRspHeaderLength looks for in
        // replies.
        builder.append(STR_LINE_END);

        String headerString = null;
        try {
            headerString = builder.toString();
            WnsClientLog.d(
                    TAG,
                    "header string is : \n" + headerString
                            + ";\nbody is:\n"
                            + (bodyLen > 0 ? new String(bodyData, 0, Math.min(100, bodyLen)) : "")
            );
            return byteMerger(headerString.getBytes(STR_HEADER_ENCODING_STANDARD), bodyData);
        } catch (UnsupportedEncodingException e) {
            WnsClientLog.e(TAG, "create request exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnect() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public void connect() throws IOException {
    }

    /**
     * Indexes mRspHeaderList in arrival order. The status line has no colon and is never stored,
     * so position 0 is the first real header.
     */
    @Override
    public String getHeaderField(int pos) {
        getInputStreamWithoutException();
        if (mRspHeaderList == null || pos < 0 || pos >= mRspHeaderList.size()) {
            return null;
        }

        return mRspHeaderList.get(pos).second;
    }

    /**
     * Stays -1 if no reply was parsed, for example when the wait expires.
     */
    @Override
    public int getContentLength() {
        getInputStreamWithoutException();

        return mRspContentLen;
    }

    /**
     * An exact key match is tried first, then the first key that is equal ignoring case. Only the
     * first value of a repeated header is returned.
     */
    @Override
    public String getHeaderField(String key) {
        getInputStreamWithoutException();

        if (mRspHeaders != null && mRspHeaders.containsKey(key)) {
            return mRspHeaders.get(key).get(0);
        }
        if (mRspHeaders != null && key != null) {
            for (Entry<String, List<String>> entry : mRspHeaders.entrySet()) {
                if (key.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue().get(0);
                }
            }
        }

        return null;
    }

    @Override
    public String getHeaderFieldKey(int position) {
        getInputStreamWithoutException();

        if (mRspHeaderList == null || position < 0 || position >= mRspHeaderList.size()) {
            return null;
        }

        return mRspHeaderList.get(position).first;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Returns the internal map itself, which is null before any reply has been parsed.
        getInputStreamWithoutException();
        return mRspHeaders;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized InputStream getInputStream() throws IOException {
        // mLock is held from here through sendRequest until wait releases it, so a callback on
        // another thread cannot reach notify before this thread is waiting.
        synchronized (mLock) {
            if (!mHasDoNetWork) {
                mHasDoNetWork = true;
            } else {
                return mInputStream;
            }
            WnsService wnsServer = WnsClient.Instance;
            final String cmd = getRequestWnsCmd();
            if (url.getProtocol() != null && url.getProtocol().equalsIgnoreCase("https")) {
                mHttpType = 1;
            }
            // With a connect timeout of 10000 and a read timeout of 20000, the transfer gets 30000
            // ms and the wait below allows 60000 ms; with both unset the transfer gets 60000 ms.
            int timeout = getConnectTimeout() + getReadTimeout();
            if (timeout <= 0) {
                timeout = 60 * 1000;
            }

            byte[] dataBuffer = createRequest();
            // mHasDoNetWork is already true at this point, so every later call also returns null.
            if (dataBuffer == null) {
                WnsClientLog.e(TAG, "createRequest buffer is null");
                return null;
            }

            wnsServer.sendRequest(cmd, timeout, traceId, dataBuffer, mHttpType, false, new RemoteCallback.TransferCallback() {
                @Override
                public void onTransferFinished(RemoteData.TransferArgs requestArgs, RemoteData.TransferResult responseArgs) {
                    try {
                        mWnsHttpRsp = responseArgs; // 设置请求结果
                        byte[] buffer = null;
                        int wnsCode = responseArgs.getWnsCode();
                        WnsClientLog.i(TAG, "***   WNS_HTTP Response  cmd=" + cmd + " wnsCode:" + wnsCode + " bizCode:"
                                + responseArgs.getBizCode() + " msg:" + responseArgs.getBizMsg() + "   ***");
                        // A non-zero transport code swaps in the synthesized 503 reply and
                        // rewrites the result's wns code to 503. The original code survives only
                        // in the wns-http-result header.
                        if (wnsCode == 0) {
                            buffer = responseArgs.getBizBuffer(); // data数据全部在这里
                        } else {
                            responseArgs.setWnsCode(HttpURLConnection.HTTP_UNAVAILABLE);

                            String rspString = allocDefaultHttpResponse(wnsCode);
                            buffer = rspString.getBytes();
                        }

                        parseRspDate(buffer);
                    } finally {
                        WnsClientLog.v(TAG, "releasing lock begin...");
                        synchronized (mLock) {
                            mLock.notify();
                        }
                        WnsClientLog.v(TAG, "releasing lock end...");
                    }
                }
            });

            try {
                WnsClientLog.v(TAG, "waiting for lock begin...");
                // Adds a 30-second margin to the transfer timeout. If the wait expires with no
                // callback, mInputStream is still null and that null is returned.
                mLock.wait(30000 + timeout);
                WnsClientLog.v(TAG, "waiting for lock end...");
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("interrupted while waiting for response");
            }
            return mInputStream;
        }
    }

    /**
     * Used by the header accessors, which cannot throw IOException; failures are only logged, so
     * the response fields stay null or -1.
     */
    private void getInputStreamWithoutException() {
        if (!mHasDoNetWork) {
            try {
                getInputStream();
            } catch (IOException e) {
                WnsClientLog.e(TAG, "getInputStream exception:" + e.getMessage());
            }
        }
    }

    /**
     * Returns the in-memory buffer that collects the request body.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        return mOutputStream;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestMethod() {
        // This overwrites the stored method, so once doOutput is set the method stays POST.
        if ("GET".equals(method) && getDoOutput()) {
            method = "POST";
        }
        return method;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestProperty(String field) {
        if (field != null && mReqHeaders.containsKey(field)) {
            return mReqHeaders.get(field).get(0);
        }

        return null;
    }

    /**
     * Derived from the URL: host "h" with path "/x/y" gives "h/x/y". The query and port are left
     * out.
     */
    protected String getRequestWnsCmd() {
        URL url = this.getURL();
        String path = url.getHost() + url.getPath();
        WnsLog.i(TAG, "get cmd from url, cmd = " + path);
        return path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getResponseCode() throws IOException {
        // Comes from the result's biz code, not from the parsed status line; 503 is returned only
        // when no result arrived.
        getInputStream();

        if (mWnsHttpRsp != null) {
            return mWnsHttpRsp.getBizCode();
        }
        return HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResponseMessage() throws IOException {
        getInputStream();
        if (mWnsHttpRsp != null) {
            return mWnsHttpRsp.getBizMsg();
        }
        return null;
    }

    /**
     * Scans for CRLF-ended lines and rebuilds mRspHeaders and mRspHeaderList from each line that
     * has a colon. Returns the offset just past the blank line that ends the headers, or 0 if
     * there is none.
     */
    public int getRspHeaderLength(byte[] buf) {
        if (buf == null) {
            return 0;
        }

        int prevPos = -1;
        int temp = -1;

        mRspHeaders = new HashMap<String, List<String>>();
        mRspHeaderList = new ArrayList<Pair<String, String>>();

        // Trace for "HTTP/1.1 200 OK\r\nA: b\r\n\r\nX": the LF at 16 gives the status line, which
        // is skipped because it has no colon. The LF at 22 gives "A: b\r\n", stored as A=b. The LF
        // at 24 gives "\r\n", so 25 is returned and the body is "X".
        for (int currPos = 0; currPos < buf.length; currPos++) {
            if (buf[currPos] == LF && currPos - 1 >= 0 && buf[currPos - 1] == CR) {
                String headerLine = null;
                if (currPos - 0 > prevPos + 1) {
                    // The line includes its trailing CRLF, which is why the value is shortened by
                    // LINE_END_LEN below; it is decoded with the platform default charset.
                    headerLine = new String(buf, prevPos + 1, currPos - prevPos);
                    if (!TextUtils.isEmpty(headerLine)) {
                        // Only the first colon splits the line, so "Host: h:8080" keeps "h:8080"
                        // as its value.
                        temp = headerLine.indexOf(":");
                        if (temp >= 0) {
                            String key = headerLine.substring(0, temp).trim();
                            String val = null;
                            if (!TextUtils.isEmpty(key)) {
                                val = headerLine.substring(temp + 1);
                                // Headers with an empty value are skipped and appear in neither
                                // collection.
                                if (val.length() > LINE_END_LEN) {
                                    val = val.substring(0, val.length() - LINE_END_LEN);
                                    val = val.trim();
                                } else {
                                    val = null;
                                }

                                if (!TextUtils.isEmpty(val)) {
                                    List<String> plist = null;
                                    if (mRspHeaders.containsKey(key)) {
                                        plist = mRspHeaders.get(key);
                                        plist.add(val);
                                        mRspHeaders.put(key, plist);
                                    } else {
                                        plist = new ArrayList<String>();
                                        plist.add(val);
                                        mRspHeaders.put(key, plist);
                                    }

                                    mRspHeaderList.add(new Pair<String, String>(key, val));
                                }

                            }
                        }
                    }

                    if (STR_LINE_END.equals(headerLine)) {
                        return currPos + 1;
                    }
                }
                prevPos = currPos;
            }
        }

        return 0;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * A null buffer gives an empty stream and a content length of 0.
     */
    protected void parseRspDate(byte[] rspBuffer) {
        if (rspBuffer == null) {
            mRspContentLen = 0;
            mInputStream = new MyInputStream(new byte[0]);
            return;
        }

        int contentPos = getRspHeaderLength(rspBuffer);
        int contentLen = rspBuffer.length - contentPos;

        // When no header terminator is found, the whole buffer is treated as header data and no
        // body is exposed.
        if (contentPos == 0) {
            contentPos = contentLen;
            contentLen = 0;
        }

        mRspContentLen = contentLen;
        if (contentLen > 0) {
            byte[] rspMsgBytes = new byte[contentLen];
            System.arraycopy(rspBuffer, contentPos, rspMsgBytes, 0, contentLen);
            mInputStream = new MyInputStream(rspMsgBytes);
        } else {
            mInputStream = new MyInputStream(new byte[0]);
        }
    }

    protected String requestString() {
        final String file = url.getFile();
        return file == null || file.length() == 0 ? "/" : file;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Reads one byte at a time from a fixed array, returning each as 0-255 and -1 once the array
     * is used up.
     */
    public static class MyInputStream extends InputStream {
        private byte[] buf = null;
        private int index = 0;

        public MyInputStream(byte[] buf) {
            this.buf = buf;
        }

        @Override
        public int read() throws IOException {
            if (buf == null) {
                return 0;
            }

            if (index < buf.length) {
                return buf[index++] & 0xFF;
            } else {
                return -1;
            }
        }
    }
}
