/*
 * The callback thread is read from the engine config at each check: with no config or a
 * main-thread setting, the listener is called from onPostExecute, otherwise at the end of
 * doInBackground. execute wraps the attempts in a CgiHelper.State, stamps total start and end
 * times on the request, turns the outcome into a CommonResponse and reports the state to the
 * beacon. deliver removes the task from the pool before it calls the listener.
 */
package com.tencent.qqmusic.innovation.network.task;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.qqmusic.innovation.network.listener.NetworkCallback;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult;

import http.HttpResponse;

/**
 * Runs one CGI request (BaseCgiRequest) as FileTask runs a file request: CgiHelper tries and
 * retries it, the request parses a 2xx answer, and the result goes to the listener on the thread
 * the application's network callback names; the task then leaves the pool.
 */
public class CgiTask extends CommonTask {

    public CgiTask(OnResultListener listener) {
        super(listener);
    }

    /**
     * A missing config counts as main-thread delivery.
     */
    private static boolean callbackOnMainThread() {
        NetworkCallback config = NetworkEngineManager.getInstance().getConfig();
        return config == null || config.isCallbackOnMainThread();
    }

    @Override
    protected CommonResponse doInBackground(CommonRequest... params) {
        CommonResponse response = null;
        // Any first parameter that is not a BaseCgiRequest leaves the response null, which deliver
        // reports as error 1000006.
        if (params != null && params.length > 0 && params[0] instanceof BaseCgiRequest) {
            response = execute((BaseCgiRequest) params[0]);
        }
        // Delivers here on the background thread; the same check in onPostExecute then skips
        // delivery.
        if (!callbackOnMainThread()) {
            deliver(response);
        }
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);
        if (callbackOnMainThread()) {
            deliver(response);
        }
    }

    private CommonResponse execute(BaseCgiRequest request) {
        CgiHelper.State state = new CgiHelper.State(request);
        request.timeInfo.totalStart = RequestTimeInfo.currentTimeInfo();
        state.setInitialStart(request.timeInfo.totalStart.time);
        // CgiHelper.execute returns true while another attempt is due, so each pass of this loop
        // is one retry.
        while (CgiHelper.execute(state)) {
            MLog.i("CgiTask", "retry " + state.getCount());
        }
        request.timeInfo.totalEnd = RequestTimeInfo.currentTimeInfo();
        state.setInitialEnd(request.timeInfo.totalEnd.time);
        int httpCode = state.getHttpCode();
        ResponseProcessResult result = state.getProcessResult();
        CommonResponse response;
        // A 2xx code counts only with a processed result: 200 with a null result falls to the else
        // branch and gets error code 1100001.
        if (httpCode >= 200 && httpCode < 300 && result != null) {
            response = request.parseResponse(new HttpResponse(httpCode, null, result.getPayload()));
            if (response == null) {
                response = new CommonResponse();
            }
            // Real success follows the parsed code, not the HTTP code: 0 when it is 0, else -1.
            state.setRealSuccess(response.getCode() == 0 ? 0 : -1);
        } else {
            response = new CommonResponse();
            response.setCode(1);
            // As FileTask maps them: 4xx 1100000, 5xx 1100003, anything else 1100001.
            response.setErrorCode(httpCode >= 400 && httpCode < 500 ? 1100000 : httpCode >= 500 ? 1100003 : 1100001);
        }
        // The state takes the error code before applyMock gets the response.
        state.setErrorCode(response.getErrorCode());
        MockExceptionUtil.INSTANCE.applyMock(response);
        CgiHelper.reportToBeacon(state);
        return response;
    }

    private void deliver(CommonResponse response) {
        // Removal comes first, so the task leaves the pool even when there is no listener or the
        // listener throws.
        TaskPoolManager.getInstance().removeTask(mTaskId);
        if (mListener == null) {
            return;
        }
        // The catch compiles only because the listener calls can throw RemoteException; such a
        // failure is logged and not passed on.
        try {
            if (response == null) {
                mListener.onError(1000006, "CommonResponse is null");
                return;
            }
            response.setTaskId(mTaskId);
            if (response.getCode() == 0) {
                mListener.onSuccess(response);
            } else {
                mListener.onError(response.getErrorCode(), "error");
            }
        } catch (RemoteException e) {
            MLog.e("CgiTask", "deliver: " + e.getMessage());
        }
    }
}
