package com.tencent.qqmusic.business.musicdownload.protocol;

import android.os.RemoteException;
import android.util.SparseArray;

import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.base.RespCodeProcessor;

import java.util.List;

/**
 * Listener for requests whose answer is read as raw bytes: a 2xx response without a transport
 * error hands its body to onSuccess, anything else hands one error code to onError. Code
 * processors registered on the request (copied in by MusicRequest) run first for that code.
 */
public abstract class OnResponseListener extends OnResultListener.Stub {

    /** Error code used when a successful response carries no body. */
    public static final int ERROR_EMPTY_DATA = 1200001;

    /** Processors by response code; null when the request registered none. */
    public SparseArray<List<RespCodeProcessor>> codeProcessors = null;

    public abstract void onError(int errorCode);

    public abstract void onSuccess(byte[] data);

    @Override
    public void onResult(CommonResponse response) throws RemoteException {
        if (response == null) {
            onError(-1);
            return;
        }
        onGetData(response);
    }

    /**
     * Delivers one response. Subclasses that parse the response themselves override this.
     */
    public void onGetData(CommonResponse response) {
        if (response.errorCode != 0) {
            deliverError(response, response.errorCode);
            return;
        }
        int statusCode = response.statusCode;
        if (statusCode < 200 || statusCode >= 300) {
            deliverError(response, statusCode);
            return;
        }
        byte[] data = response.getResponseData();
        if (data == null) {
            deliverError(response, ERROR_EMPTY_DATA);
            return;
        }
        onSuccess(data);
    }

    /**
     * Runs the processors of the code and calls onError unless one of them cancels the callback.
     */
    protected void deliverError(CommonResponse response, int errorCode) {
        if (processCode(errorCode)) {
            return;
        }
        onError(errorCode);
    }

    /**
     * Runs the processors registered for the code, in order, until one of them breaks the chain.
     *
     * @return true when a processor that ran asks to cancel the callback
     */
    protected boolean processCode(int code) {
        SparseArray<List<RespCodeProcessor>> processors = codeProcessors;
        if (processors == null) {
            return false;
        }
        List<RespCodeProcessor> list = processors.get(code);
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean cancel = false;
        for (RespCodeProcessor processor : list) {
            processor.setHandleCode(code);
            processor.onHandle();
            if (processor.getCancelCallback()) {
                cancel = true;
            }
            if (processor.getBreakOther()) {
                break;
            }
        }
        return cancel;
    }
}
