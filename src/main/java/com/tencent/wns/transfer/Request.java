/*
 * Describes one outgoing call and converts it to and from bytes. Callers or subclasses fill the
 * public req struct, or supply raw bytes through setRequestData, and may add codec fields in
 * addUniAttribute. encode hands the target uid and req to a JceCodec together with the command
 * name, and decode and restore ask the codec for that same name, with "proxy.cgi" mapped to "cgi"
 * on both sides. WnsTransferAgent copies priority, timeout, retry flag and package id into the
 * transfer arguments. SenderManager stamps request and response times here and keeps the listener
 * here so that replies can be routed back.
 */
package com.tencent.wns.transfer;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;

import ka.JceCodec;

import vc.LogUtil;

public abstract class Request {
    public static final int TYPE_READ = 0;
    public static final int TYPE_WRITE = 1;
    private static final int DEFAULT_TIMEOUT = 60000;
    private static final String TAG = "Request";

    /**
     * Sent as the retry count in the transfer arguments; it starts at 0 and nothing in this class
     * changes it, unlike mRetryCount, which counts local resends.
     */
    protected int mRequestRetryCount;
    protected boolean mCanRequestRetry;
    /**
     * Set once from the clock in the constructor and sent as the retry package id, so a resend of
     * the same object after -808 carries the same id.
     */
    protected long mPkgId;
    protected byte mPriority;
    private boolean mIsSupportPiece;
    protected int mTimeout = DEFAULT_TIMEOUT;

    private String mCmd;
    private SenderListener mListener;
    private WeakReference<ErrorListener> mErrorListener;
    private String mUid;
    public JceStruct req;
    private int mRequestType;
    private long mRequestTime;
    private long mResponseTime;
    private int mRetryCount;
    /**
     * Defaults to TYPE_WRITE; WnsTransferAgent resends after -808 only for TYPE_READ, so callers
     * must call setType(TYPE_READ) to get that retry.
     */
    private int mType;

    /**
     * Shared by every request and changeable at any time through setCmdPrefix.
     */
    public static String DEFAULT_COMMAND_PREFIX = "kg.";

    /**
     * When non-empty, encode returns these bytes untouched, decode hands the reply bytes back
     * unparsed, and tryReportUnpackJCEFail skips the request.
     */
    private byte[] mRequestData;

    private String mTargetUid;

    /**
     * Name paired with the target uid in encode; an empty string is used when mTargetUid is null
     * or empty.
     */
    public static String FIELD_UID = "hostuid";

    /**
     * The shorter constructors pass requestType -1, no request retry and no piece support down to
     * the full constructor.
     */
    public Request(String cmd, String requestUid, String targetUid) {
        this(cmd, -1, requestUid, targetUid);
    }

    public Request(String cmd, int requestType, String requestUid, String targetUid) {
        this(cmd, requestType, false, requestUid, targetUid);
    }

    public Request(String cmd, int requestType, boolean canRequestRetry, String requestUid, String targetUid) {
        this(cmd, requestType, canRequestRetry, false, requestUid, targetUid);
    }

    public Request(String cmd, int requestType, boolean canRequestRetry, boolean isSupportPiece, String requestUid, String targetUid) {
        mCmd = cmd;
        mRequestType = requestType;
        mCanRequestRetry = canRequestRetry;
        mPkgId = System.currentTimeMillis();
        mIsSupportPiece = isSupportPiece;
        mUid = requestUid;
        mTargetUid = targetUid;
        mRetryCount = 0;
        mType = TYPE_WRITE;
    }

    public static String getCmdPrefix() {
        return DEFAULT_COMMAND_PREFIX;
    }

    public static void setCmdPrefix(String prefix) {
        DEFAULT_COMMAND_PREFIX = prefix;
    }

    public boolean canRequestRetry() {
        return mCanRequestRetry;
    }

    public WeakReference<ErrorListener> getErrorListener() {
        return mErrorListener;
    }

    public SenderListener getListener() {
        return mListener;
    }

    public byte getPriority() {
        return mPriority;
    }

    public String getRequestCmd() {
        return mCmd;
    }

    public byte[] getRequestData() {
        return mRequestData;
    }

    public long getRequestTime() {
        return mRequestTime;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public long getResponseTime() {
        return mResponseTime;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public short getRetryInfoFlag() {
        return (short) (canRequestRetry() ? 1 : 0);
    }

    public long getRetryInfoPkgId() {
        return mPkgId;
    }

    public int getRetryInfoRetryCount() {
        return mRequestRetryCount;
    }

    public int getTimout() {
        return mTimeout;
    }

    public int getType() {
        return mType;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Post-increment, so it returns the count before the increment: 0 on the first retry, while
     * mRetryCount becomes 1.
     */
    public int incRetryCount() {
        return mRetryCount++;
    }

    public boolean isSupportPiece() {
        return mIsSupportPiece;
    }

    public void setErrorListener(WeakReference<ErrorListener> errorListener) {
        mErrorListener = errorListener;
    }

    public void setListener(SenderListener listener) {
        mListener = listener;
    }

    public void setRequestData(byte[] requestData) {
        mRequestData = requestData;
    }

    public void setRequestTime() {
        mRequestTime = System.currentTimeMillis();
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public void setResponseTime() {
        mResponseTime = System.currentTimeMillis();
    }

    public void setSupportPiece(boolean support) {
        mIsSupportPiece = support;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public byte[] encode() {
        byte[] data = null;

        // 已有原始请求数据时直接发送
        if (getRequestData() != null && getRequestData().length != 0) {
            return getRequestData();
        }

        try {
            JceCodec codec = new JceCodec();
            codec.h("utf8");
            codec.f(FIELD_UID, TextUtils.isEmpty(mTargetUid) ? "" : mTargetUid);
            // Runs after the uid field and before the command struct, so subclass fields are
            // handed to the codec between those two.
            addUniAttribute(codec);
            // Without a struct or a non-empty command, only the uid and any subclass fields go
            // into the payload.
            if (req != null && mCmd != null && mCmd.length() > 0) {
                String cmd;
                // proxy.cgi is given to the codec as "cgi" here, in restore and in decode, while
                // the command sent to WNS keeps its full prefixed name.
                if (mCmd.equals("proxy.cgi")) {
                    cmd = "cgi";
                } else {
                    cmd = mCmd;
                }
                codec.f(cmd, req);
            }
            data = codec.c();

        } catch (Exception e) {
            // Any exception leaves data null, and WnsTransferAgent.checkRequest then rejects the
            // send with -101.
            LogUtil.c(TAG, "ERROR:", e);
        }

        return data;
    }

    /**
     * Unlike decode, returns only the struct for the command name, or null when data is null or
     * any Throwable is thrown while parsing; no Response or result code is built.
     */
    public JceStruct restore(byte[] data) {
        JceStruct rspJceStruct = null;

        JceCodec codec = new JceCodec();
        codec.h("utf8");
        if (data != null) {
            try {
                codec.b(data);
                String cmd;
                if (mCmd.equals("proxy.cgi")) {
                    cmd = "cgi";
                } else {
                    cmd = mCmd;
                }
                rspJceStruct = (JceStruct) codec.j(cmd);
            } catch (Throwable e) {
                LogUtil.c(TAG, toString() + " decode failed!!!", e);
            }
        }

        return rspJceStruct;
    }
    
    public Response decode(byte[] data, int bizCode, boolean isTlv, boolean hasNext) {
        // hasNext, piece and biz code are set before parsing, so they are present even when
        // parsing fails.
        Response response = new Response();
        response.setHasNext(hasNext);
        response.setPiece(isTlv);
        response.setResultCode(bizCode);

        if (getRequestData() != null && getRequestData().length != 0) {
            response.setRspData(data);
        } else {
            JceCodec codec = new JceCodec();
            codec.h("utf8");
            if (data != null) {
                try {
                    codec.b(data);
                    // msg is optional; the struct is asked for whether or not msg is present.
                    if(codec.i("msg")) {
                        response.setResultMsg((String) codec.j("msg"));
                    }
                    String cmd;
                    if (mCmd.equals("proxy.cgi")) {
                        cmd = "cgi";
                    } else {
                        cmd = mCmd;
                    }
                    JceStruct rspJceStruct = (JceStruct) codec.j(cmd);
                    response.setBusiRsp(rspJceStruct);
                } catch (Throwable e) {
                    // A parse failure replaces the server biz code with -604 and keeps any msg
                    // already read.
                    response.setResultCode(-604);
                    LogUtil.c(TAG, toString() + " decode failed!!!", e);
                }
            }
            // The codec is attached even when data is null, in which case codec.b was never called
            // on it.
            response.setProtocolResp(codec);
        }

        return response;
    }

    @Override
    public String toString() {
        return "Request [mPriority=" + (mPriority) + ", mRequestRetryCount=" + mRequestRetryCount
                + ", mCanRequestRetry=" + mCanRequestRetry + ", mPkgId=" + mPkgId
                + ", mIsSupportPiece=" + mIsSupportPiece + ", mTimeout=" + mTimeout + ", mCmd="
                + mCmd + ", mListener=" + mListener + ", mErrorListener=" + mErrorListener
                + ", mUid=" + mUid + ", req=" + req + ", mRequestType=" + mRequestType + ", mType="
                + mType + "]";
    }

    /**
     * Hook for subclasses; the base version adds nothing.
     */
    public void addUniAttribute(JceCodec codec) {
    }
}
