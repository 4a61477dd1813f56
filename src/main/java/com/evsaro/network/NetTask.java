/*
 * Holds the settings and state of one network request and forwards its data and result to an
 * IObserver. The constructor and send both run init, which resets every field except port and
 * errorMessage to a default before the observer is stored, so one object can be reused for another
 * request. Code that runs the request reads the getters and reports through dispatchData and
 * dispatchResult. release drops the url, body and error message and releases both holders.
 */
package com.evsaro.network;

import com.evsaro.util.Logger;
import com.evsaro.util.Releasable;
import com.evsaro.utils.ValueMap;

public class NetTask {

    /**
     * dispatchData feeds notifyData and dispatchResult feeds handleResult; the type argument lets
     * one observer tell several task kinds apart, as AudioStat does with 256.
     */
    public interface IObserver {
        public void notifyData(byte[] buffer, int offset, int byteCount);

        public void handleResult(byte[] buffer, int type, int errorCode);
    }

    private int mode;

    private int type;

    private int flags;

    private String url;

    private int version;

    private int status;

    private IObserver observer;

    private byte[] body;

    private boolean done;

    private Releasable inputHolder;

    private Releasable outputHolder;

    private long startTime;

    private int connectTimeout;

    private int readTimeout;

    private boolean keepAlive;

    private String errorMessage;
    
    private boolean useCache;
    
    private boolean streaming;

    private int port;

    private String params;

    private ValueMap properties;

    private boolean canceled;

    public NetTask(
            String aUrl, int aType, int aMode, int aFlags, int aVersion,
            IObserver aObserver) {
        init(aUrl, aType, aMode, aFlags, aVersion);
        observer = aObserver;
    }

    /**
     * Only resets and stores the settings for a new request; no network work starts here.
     */
    public void send(
            String aUrl, int aType, int aMode, int aFlags, int aVersion,
            IObserver aObserver) {
        init(aUrl, aType, aMode, aFlags, aVersion);
        observer = aObserver;
    }

    public int getStatus() {
        return status;
    }

    public void setConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public void setKeepAlive(boolean k) {
        keepAlive = k;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean d) {
        done = d;
    }

    public String getUrl() {
        return url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    /** Form parameters: the query of a GET, the body of a POST when not empty. */
    public String getParams() {
        return params;
    }

    public byte[] getBytes() {
        return body;
    }

    public String getData() {
        return body != null ? new String(body) : null;
    }

    public ValueMap getProperties() {
        return properties;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean keepAlive() {
        return keepAlive;
    }

    /** Whether each received block goes to the observer as it comes. */
    public boolean isNotifying() {
        return streaming;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean c) {
        canceled = c;
    }

    public int getMode() {
        return mode;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * An exception thrown by the observer is logged and swallowed, so it never reaches the code
     * running the request; the same holds in dispatchResult.
     */
    public void dispatchData(byte[] aData, int offset, int size) {
        try {
            if (observer != null) {
                observer.notifyData(aData, offset, size);
            }
        } catch (Exception e) {
            Logger.log(e.toString(), 6);
            e.printStackTrace();
        }
    }

    public void dispatchResult(byte[] aData, int type, int status) {
        try {
            if (observer != null) {
                observer.handleResult(aData, type, status);
            }
        } catch (Exception e) {
            Logger.log(e.toString(), 6);
            e.printStackTrace();
        }
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Both holders are released but not set to null, and the observer is kept; the next init
     * clears them.
     */
    public void release() {
        url = null;
        errorMessage = null;
        body = null;

        if (inputHolder != null) {
            inputHolder.release();
        }

        if (outputHolder != null) {
            outputHolder.release();
        }
    }

    private void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    private void init(String aUrl, int aType, int aMode, int aFlags,
            int aVersion) {
        url = aUrl;
        type = aType;
        mode = aMode;
        flags = aFlags;
        version = aVersion;

        inputHolder = null;
        outputHolder = null;
        // observer is cleared here, so the constructor and send must store the new observer after
        // init, as they do.
        observer = null;
        status = 0;
        body = null;
        done = false;
        params = "";
        properties = null;
        canceled = false;

        // These defaults come back on every reuse; a caller can change them after creation, as
        // AudioStat does by setting a 5000 ms connect timeout.
        connectTimeout = 15000;
        readTimeout = 45000;
        useCache = false;
        streaming = false;
        keepAlive = false;

        // startTime marks the latest init, not the first construction.
        markStartTime();
    }

}
