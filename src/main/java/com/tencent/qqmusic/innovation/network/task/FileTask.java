/*
 * Runs a file request in the background and delivers its outcome to an OnResultListener.
 * doInBackground builds a CgiHelper.State through createState and checks connectivity. It then
 * calls CgiHelper.execute until that stops returning true, and maps the HTTP code and payload to a
 * CommonResponse with code 0 or 1 plus an error code. Every exit of doInBackground hands its
 * response to handleResponse, and onPostExecute passes its argument there too. Only the call on
 * the thread chosen by the engine config notifies the listener, removes the task from
 * TaskPoolManager and reports statistics. The url, mStatistics and mState fields carry data from
 * the background step to that callback.
 */
package com.tencent.qqmusic.innovation.network.task;

import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.qqmusic.innovation.network.listener.NetworkListener;
import com.tencent.qqmusic.innovation.network.listener.NetworkStatistics;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.request.FileRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult;
import com.tencent.qqmusic.innovation.network.response.model.SplitedInfo;
import com.tencent.qqmusic.innovation.network.utils.Util;

import http.HttpResponse;

public class FileTask extends CommonTask {
    /**
     * Saved by doInBackground from the request; handleResponse reports it to a NetworkListener
     * only when it is non-empty.
     */
    private String url = "";
    /**
     * Both fields stay null until createState runs. handleResponse reads mState only for a
     * non-null response, and doInBackground builds non-null responses only after createState.
     */
    private NetworkStatistics mStatistics = null;
    private CgiHelper.State mState = null;

    public FileTask(OnResultListener listener) {
        super(listener);
    }

    /**
     * A null statistics object turns each report into a no-op.
     */
    private void reportStat(NetworkStatistics statistics, String key, String value) {
        if (statistics != null) {
            statistics.reportStatistics(key, value);
        }
    }

    /**
     * Starts the statistics record with the cid and the request length. The file body must be
     * non-null, since its length is read twice.
     */
    private CgiHelper.State createState(FileRequest cgiRequest) {
        mStatistics = NetworkEngineManager.getInstance().getConfig().createStatistics(70);
        reportStat(mStatistics, "cid", cgiRequest.getCid() + "");
        reportStat(mStatistics, "reqlen", cgiRequest.getFileBody().length + "");
        mState = new CgiHelper.State(cgiRequest);
        mState.setRequestLength(cgiRequest.getFileBody().length);
        // The start time goes on the request's timeInfo, so getTotalCost can be taken later
        // against totalEnd, and on the state for the beacon report.
        cgiRequest.timeInfo.totalStart = RequestTimeInfo.currentTimeInfo();
        mState.setInitialStart(cgiRequest.timeInfo.totalStart.time);
        return mState;
    }

    private void handleResponse(CommonResponse response, boolean isMainThread) {
        // handleResponse is reached twice per run, once with false from doInBackground and once
        // with true from onPostExecute. This check lets only the call on the configured thread
        // deliver the result, so the listener is not notified twice.
        if (isMainThread != NetworkEngineManager.getInstance().getConfig().isCallbackOnMainThread()) { //只在配置指定的线程中处理结果
            return;
        }
        // The id leaves the pool before the listener runs, so a later cancelTask with this id
        // finds nothing.
        TaskPoolManager.getInstance().removeTask(mTaskId);
        if (response != null) {
            response.setTaskId(mTaskId);
        }
        if (mListener != null) {
            try {
                MLog.i("FileTask","response is:" + response);
                // Returns straight away, skipping the beacon report. This is also the path taken
                // when createState never ran and mState is null.
                if (response == null) {
                    mListener.onError(1000006, "CommonResponse is null");
                    return;
                }else if (response.getCode() == 0) {
                    mState.setRealSuccess(0);
                    MLog.d("FileTask","onPostExecute------>1");
                    // A split response is delivered as one onSuccess per SplitedInfo, each wrapped
                    // in its own CommonResponse. If isSplited is set but the list is null, the
                    // whole response is delivered once instead.
                    if (response.isSplited() && response.getSplitedInfos() != null) {
                        MLog.d("FileTask","onPostExecute------>2");
                        for (SplitedInfo info : response.getSplitedInfos()) {
                            CommonResponse tmpResponse = new CommonResponse();
                            tmpResponse.setSplited(true);
                            tmpResponse.setSplitedInfo(info);
                            MLog.d("FileTask",info.id + "----" + info.content.length());
                            mListener.onSuccess(tmpResponse);
                            mState.setCallbackSuccess(0);
                        }
                    }else {
                        MLog.d("FileTask","onPostExecute------>3");
                        mListener.onSuccess(response);
                        mState.setCallbackSuccess(0);
                    }
                    reportStat(mStatistics, "err", "0");
                }else {
                    MLog.d("FileTask","onPostExecute------>4");
                    mListener.onError(response.getErrorCode(), "error");
                    reportStat(mStatistics, "err", response.getErrorCode() + "");
                    mState.setErrorCode(response.getErrorCode());
                }

                // Runs after success and error alike, whenever the statistics object is also a
                // NetworkListener and a url was recorded.
                if (mStatistics instanceof NetworkListener &&!TextUtils.isEmpty(url)) {
                    ((NetworkListener) mStatistics).onRequestError(mTaskId, url);
                }
                CgiHelper.State state = mState;
                if (state != null) {
                    CgiHelper.reportToBeacon(state);
                }
            }catch (Exception e) {
                MLog.e("FileTask",getClass().getSimpleName() + " : " + e.getMessage());
                // TransactionTooLargeException is the RemoteException Binder throws when a parcel
                // is too large. In that case the listener gets 1100007 instead of the result; any
                // other exception is only logged.
                if (e instanceof TransactionTooLargeException) {
                    try {
                        mListener.onError(1100007,"error");
                        MLog.d("FileTask","onPostExecute------>6");
                    }catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        handleResponse(commonResponse, true);
    }

    @Override
    protected CommonResponse doInBackground(CommonRequest... params) {
        // With no request there is nothing to run, so the listener receives error 1000006 through
        // the null-response path.
        if (params == null || params.length == 0) {
            handleResponse(null, false);
            return null;
        }
        CommonRequest request = params[0];
        if (request == null) {
            handleResponse(null, false);
            return null;
        }
        // Recorded before the type check, so even a request that is not a FileRequest leaves its
        // url behind.
        url = request.getUrl();
        if (request instanceof FileRequest) {
            MLog.i("FileTask","request instanceof BaseCgiRequest");
            FileRequest mRequest = (FileRequest)request;
            CgiHelper.State state = createState(mRequest);
            // An offline device gets no attempt at all. The response carries error 1100008, and
            // the end time is still stamped so the state has a complete time span.
            if (!NetworkUtils.isNetworkAvailable()) {
                MLog.i("FileTask","Network is not Available");
                CommonResponse response = new CommonResponse();
                response.setCode(1);
                response.setErrorCode(1100008);
                mRequest.timeInfo.totalEnd = RequestTimeInfo.currentTimeInfo();
                state.setInitialEnd(mRequest.timeInfo.totalEnd.time);
                state.setErrorCode(1100008);
                state.setErrorMessage("no network");
                handleResponse(response, false);
                return response;
            }
            // CgiHelper.execute performs one attempt on the shared state, and each true result
            // triggers another. The state's count shows how many attempts were made.
            while (CgiHelper.execute(state)) {
                MLog.i("FileTask","retry " + state.getCount());
            }
            mRequest.timeInfo.totalEnd = RequestTimeInfo.currentTimeInfo();
            state.setInitialEnd(mRequest.timeInfo.totalEnd.time);
            // time2 is the total cost from totalStart to totalEnd, so it includes every retry.
            reportStat(mStatistics, "time2", mRequest.timeInfo.getTotalCost() + "");
            reportStat(mStatistics, "wns", state.isByWns() ? "1" : "0");
            int httpCode = state.getHttpCode();
            ResponseProcessResult response = state.getProcessResult();
            // Only 2xx codes read the payload; every other code becomes a code-1 response below.
            if (httpCode >= 200 && httpCode < 300) {
                reportStat(mStatistics, "resplen", state.getRspLength() + "");
                MLog.d("FileTask","request.getUrl() : " + request.getUrl() + " mTaskId : " + mTaskId);
                MLog.i("FileTask","result is: " + response);
                // A 2xx reply with no processed result is reported as 1100010.
                if (response == null) {
                    CommonResponse commonResponse = new CommonResponse();
                    commonResponse.setCode(1);
                    commonResponse.setErrorCode(1100010);
                    state.setErrorCode(1100010);
                    handleResponse(commonResponse, false);
                    return commonResponse;
                }
                CommonResponse commonResponse;
                // The result code parsed from the payload decides success. A non-zero code becomes
                // the response's error code in the else branch.
                if (Util.parseResultCode(response.getPayload()) == 0) {
                    // Requests that do not need the body succeed here without parsing, even if the
                    // payload is empty.
                    if (!request.needResponseData()) {
                        commonResponse = new CommonResponse();
                        commonResponse.setCode(0);
                        commonResponse.setErrorCode(0);
                        handleResponse(commonResponse, false);
                        return commonResponse;
                    }
                    // An empty payload with result code 0 cannot be parsed, so it is reported as
                    // 1100014.
                    if (response.getPayload().length == 0) {
                        CommonResponse commonResponse2 = new CommonResponse();
                        commonResponse2.setCode(1);
                        commonResponse2.setErrorCode(1100014);
                        state.setErrorCode(1100014);
                        handleResponse(commonResponse2, false);
                        return commonResponse2;
                    }
                    // Parsing is left to the request itself, with the HTTP code and payload
                    // wrapped in an HttpResponse without headers.
                    commonResponse = mRequest.parseResponse(new HttpResponse(httpCode, null, response.getPayload()));
                    MLog.d("FileTask","reponse is:" + commonResponse);
                    // A null result from parseResponse still counts as success, as a bare response
                    // with code 0.
                    if (commonResponse == null) {
                        commonResponse = new CommonResponse();
                        commonResponse.setCode(0);
                    }
                }else {
                    commonResponse = new CommonResponse();
                    commonResponse.setCode(1);
                    int code = Util.parseResultCode(response.getPayload());
                    commonResponse.setErrorCode(code);
                    state.setErrorCode(code);
                }
                MLog.i("FileTask","Cgi response : " + commonResponse.getCode() + "  " + commonResponse.getErrorCode() + "  " + mRequest.getUrl());
                // The response goes through MockExceptionUtil before delivery, so what the
                // listener sees can differ from the parsed result.
                MockExceptionUtil.INSTANCE.applyMock(commonResponse);
                handleResponse(commonResponse, false);
                return commonResponse;
            }else {
                CommonResponse commonResponse2 = new CommonResponse();
                commonResponse2.setCode(1);
                // Error mapping: 404 gives 1100000 and 503 gives 1100003. A code below 400 that is
                // not 0, such as 304, gives 1100001. Code 0 gives 1100001 when the state holds an
                // error message, and otherwise reuses the state's own error code.
                if (httpCode >= 400 && httpCode < 500) {
                    commonResponse2.setErrorCode(1100000);
                    state.setErrorCode(1100000);
                }else if (httpCode >= 500) {
                    commonResponse2.setErrorCode(1100003);
                    state.setErrorCode(1100003);
                }else if (httpCode != 0 || !TextUtils.isEmpty(state.getErrorMessage())) {
                    commonResponse2.setErrorCode(1100001);
                    state.setErrorCode(1100001);
                }else {
                    commonResponse2.setErrorCode(state.getErrorCode());
                }
                handleResponse(commonResponse2, false);
                return commonResponse2;
            }
        }
        // Requests that are not a FileRequest are never sent and end as a null response.
        handleResponse(null, false);
        return null;
    }
}
