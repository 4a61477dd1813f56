/*
 * A mutable holder for a result code and message, raw response bytes, a decoded protocol response
 * object, a decoded JceStruct, and two flags set through setPiece and setHasNext. Each field keeps
 * its Java default (0, null or false) until its setter runs. Getters hand back the stored
 * references unchanged.
 */
package com.tencent.wns.transfer;

import com.qq.taf.jce.JceStruct;

public class Response {

    private int mResultCode;
    private String mResultMsg;
    /**
     * Stored and returned as the same array reference, with no copy, so a change made through
     * either side is seen by the other.
     */
    private byte[] mRspData;
    private Object mProtocolResp;
    private JceStruct mBusiRsp;
    private boolean mIsPiece;
    private boolean mHasNext;

    public Response() {
    }

    public JceStruct getBusiRsp() {
        return mBusiRsp;
    }

    public Object getProtocolResp() {
        return mProtocolResp;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public byte[] getRspData() {
        return mRspData;
    }

    public boolean isPiece() {
        return mIsPiece;
    }

    /**
     * Reads the flag that setHasNext writes; this getter's name keeps the field's m prefix.
     */
    public boolean ismHasNext() {
        return mHasNext;
    }

    public void setBusiRsp(JceStruct busiRsp) {
        this.mBusiRsp = busiRsp;
    }

    public void setHasNext(boolean mHasNext) {
        this.mHasNext = mHasNext;
    }

    public void setPiece(boolean isPiece) {
        this.mIsPiece = isPiece;
    }

    public void setProtocolResp(Object protocolResp) {
        this.mProtocolResp = protocolResp;
    }

    public void setResultCode(int resultCode) {
        this.mResultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.mResultMsg = resultMsg;
    }

    public void setRspData(byte[] rspData) {
        this.mRspData = rspData;
    }
}
