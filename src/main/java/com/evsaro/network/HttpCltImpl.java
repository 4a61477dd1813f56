/*
 * Runs one NetTask at a time over a shared Apache HttpClient. sendTask builds the URL with
 * formatUrl, creates a GET or POST, copies headers, and applies the proxy and timeouts. It then
 * executes the request and, for 200 or 206, streams the body into mByteStream through readBlocks,
 * which reports progress to the observer. handleResult then delivers the bytes and an error code:
 * 0 for success, 3 for 404, 4 for 502, 1 for 504, 2 for any exception and 8 otherwise. Per-request
 * state lives in fields, which doCancel tears down through cleanup.
 */
package com.evsaro.network;

import android.net.Proxy;

import com.evsaro.util.Logger;
import com.evsaro.utils.ValueMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpCltImpl implements NetworkImpl {
    /**
     * These fields are overwritten by each sendTask call, so one instance carries one request at a
     * time.
     */
    protected InputStream mInputStream = null;
    protected ByteArrayOutputStream mByteStream = null;
    protected static final int mBlockSize = 1024;
    protected TaskObserver mObserver = null;
    private HttpClient mHttpClient = null;
    private HttpEntity mEntity = null;
    private HttpRequestBase mHttpRequest = null;
    protected String mUrl = null;
    protected DataOutputStream mOutputStream = null;

    public HttpCltImpl(TaskObserver aObserver) {
        mObserver = aObserver;
        mHttpClient = new DefaultHttpClient();
    }

    @Override
    public int getProtocol() {
        // Protocol id reported to callers of NetworkImpl.
        return 1;
    }

    @Override
    public void sendTask(NetTask aTask) {
        if (aTask != null) {
            // Reset so handleResult never reports the previous task's body.
            mHttpRequest = null;
            mEntity = null;
            mByteStream = null;
            // Stays 8 for unlisted status codes and for an unknown mode, since the return below
            // still runs the finally block.
            int nErrCode = 8;
            try {
                formatUrl(aTask, "http://");

                int nMethod = aTask.getMode();
                switch (nMethod) {
                    case 0: {
                        String strParams = aTask.getParams();
                        // Mode 0 is GET; params "a=1" turn the url into url?a=1.
                        if (strParams != null && strParams.length() > 0) {
                            mUrl += "?" + strParams;
                        }
                        mHttpRequest = new HttpGet(mUrl);
                        break;
                    }

                    case 1: {
                        mHttpRequest = new HttpPost(mUrl);
                        StringBuffer strbuffBodyData = new StringBuffer();
                        // A null params value adds nothing, so the byte body can still be sent.
                        if (aTask.getParams() != null) {
                            strbuffBodyData.append(aTask.getParams());
                        }
                        byte[] aBytes = aTask.getBytes();
                        int nContentLength = 0;
                        if (strbuffBodyData != null) {
                            nContentLength = strbuffBodyData.length();
                        }
                        HttpPost pHttpPost = (HttpPost) mHttpRequest;
                        // Non-empty string params win; the byte body is sent only when params are
                        // null or empty, and with neither the POST has no entity.
                        if (nContentLength > 0) {
                            StringEntity pEntity = new StringEntity(strbuffBodyData.toString(), "UTF-8");
                            pHttpPost.setEntity(pEntity);
                        } else if (aBytes != null && aBytes.length > 0) {
                            ByteArrayEntity pEntity = new ByteArrayEntity(aBytes);
                            pEntity.setContentType("application/octet-stream");
                            pEntity.setContentEncoding("UTF-8");
                            pHttpPost.setEntity(pEntity);
                        }
                        break;
                    }

                    default: {
                        Logger.log("Invalid Request, Method = " + nMethod);
                        return;
                    }
                }

                ValueMap pProperties = aTask.getProperties();
                if (pProperties != null) {
                    int nSize = pProperties.size();
                    // setHeader replaces an earlier header of the same name, so for repeated keys
                    // the last element wins.
                    for (int nIdx = 0; nIdx < nSize; nIdx++) {
                        ValueMap.Element pElement = pProperties.elementAt(nIdx);
                        if (pElement != null) {
                            mHttpRequest.setHeader(pElement.getKey(), pElement.getValue());
                        }
                    }
                }

                // Runs before every request, so the shared client follows the current system
                // proxy.
                checkProxy();

                //设置连接超时和读取数据超时
                mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, aTask.getConnectTimeout());
                mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, aTask.getReadTimeout());
                HttpResponse pResponse = mHttpClient.execute(mHttpRequest);
                int nResponseCode = pResponse.getStatusLine().getStatusCode();
                switch (nResponseCode) {
                    case HttpStatus.SC_OK:
                    // A null entity leaves mInputStream null, readBlocks does nothing, and the
                    // task reports code 0 with a null result.
                    case HttpStatus.SC_PARTIAL_CONTENT: {
                        mEntity = pResponse.getEntity();
                        mInputStream = mEntity != null ? mEntity.getContent() : null;
                        readBlocks(mInputStream, aTask);
                        nErrCode = 0;
                        break;
                    }

                    case HttpStatus.SC_NOT_FOUND: {
                        nErrCode = 3;
                        break;
                    }

                    case HttpStatus.SC_BAD_GATEWAY: {
                        nErrCode = 4;
                        break;
                    }

                    case HttpStatus.SC_GATEWAY_TIMEOUT: {
                        nErrCode = 1;
                        break;
                    }

                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.log(e.toString(), 6);
                e.printStackTrace();
                // Failures inside readBlocks land here too, and the partly filled mByteStream is
                // still reported alongside code 2.
                nErrCode = 2;
            } finally {
                try {
                    // Always runs, so the observer gets exactly one onResult per non-null task.
                    // mByteStream is null if this task failed before readBlocks.
                    handleResult(aTask, mByteStream, nErrCode);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    @Override
    public void doCancel() {
        try {
            cleanup();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    protected void handleResult(NetTask aTask, ByteArrayOutputStream aOutput, int aErrorCode) {
        if (aTask != null && mObserver != null) {

            // Reads the mByteStream field rather than aOutput; sendTask passes that same object.
            byte[] pResult = (mByteStream != null ? mByteStream.toByteArray() : null);
            mObserver.onResult(aTask, pResult, aErrorCode);
            pResult = null;
        }
    }

    protected void formatUrl(NetTask aTask, String strStart) {
        mUrl = "";
        int nPort = aTask.getPort();
        if (nPort > 0) {
            String strHost = aTask.getUrl();
            if (strStart != null && strStart.length() > 0) {
                boolean bAddPrefix = false;
                if (strHost.length() <= strStart.length()) {
                    bAddPrefix = true;
                } else {
                    String strPrefix = strHost.substring(0, strStart.length());
                    if (strPrefix.compareToIgnoreCase(strStart) != 0) {
                        bAddPrefix = true;
                    }
                }

                if (bAddPrefix) {
                    strHost = strStart + strHost;
                }
            }

            int nPos = strHost.indexOf("://");
            nPos = strHost.indexOf("/", (nPos > 0) ? (nPos + 3) : 0);
            if (nPos > 0) {
                mUrl = strHost.substring(0, nPos) + ":" + nPort + strHost.substring(nPos, strHost.length());
            } else
                mUrl = strHost + ":" + nPort;
        }
        // When the port is zero or negative, mUrl stays empty and the task's url is used
        // unchanged, with no prefix and no port.
        if (mUrl.length() <= 0)
            mUrl = aTask.getUrl();
    }

    protected synchronized void readBlocks(InputStream aInputStream, NetTask aTask) throws Exception {
        if (aInputStream != null && mEntity != null) {
            // getContentLength is -1 when the length is unknown, so observers can receive a total
            // of -1.
            int nTotalSize = (int) mEntity.getContentLength();
            mByteStream = new ByteArrayOutputStream();

            byte[] pBlock = new byte[mBlockSize];
            int nCount = 0;
            int nLen = 0;
            // pBlock is reused on every pass and only its first nLen bytes are new; onNewData gets
            // the running total nCount, not nLen.
            while ((nLen = mInputStream.read(pBlock)) != -1) {
                mByteStream.write(pBlock, 0, nLen);
                nCount += nLen;

                if (mObserver != null && aTask != null && aTask.isNotifying()) {
                    mObserver.onNewData(aTask, pBlock, nCount, nTotalSize);
                }
            }
            pBlock = null;
        }
    }

    /**
     * Closes the response stream, drops the buffered body and aborts the request, leaving every
     * per-request field null for the next task.
     */
    protected void cleanup() throws Exception {
        if (mInputStream != null) {
            mInputStream.close();
            mInputStream = null;
        }
        if (mByteStream != null) {
            mByteStream.close();
            mByteStream = null;
        }
        mEntity = null;
        if (mHttpRequest != null) {
            mHttpRequest.abort();
            mHttpRequest = null;
        }
    }

    //判断是否使用代理，如果使用代理，则为HttpClient设置默认代理
    private boolean checkProxy() {
        boolean bProxy = false;

        if (mHttpClient != null) {
            final String strHost = Proxy.getDefaultHost();
            if (strHost != null && strHost.length() > 0) {
                HttpHost proxy = new HttpHost(strHost, Proxy.getDefaultPort());
                mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                bProxy = true;
            } else {
                mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            }
        }

        return bProxy;
    }
}
