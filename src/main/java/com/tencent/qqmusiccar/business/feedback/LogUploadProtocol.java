/*
 * Sends one block of log bytes to the server as an upload request, optionally tagged with an
 * upload id. A caller constructs it with the data, may call setUploadId before upload, and learns
 * the outcome later through the UploadLogs.UploadLoadResult callback. upload itself only
 * dispatches the request.
 */
package com.tencent.qqmusiccar.business.feedback;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.request.OldRequestProvider;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;

public class LogUploadProtocol {

    /**
     * Public and mutable. It is the log tag for every message from this instance and from its
     * response listener.
     */
    public String tag = "LogUploadProtocol";
    private byte[] logData = null;
    private String uploadId = null;

    public LogUploadProtocol(byte[] logData) {
        this.logData = logData;
    }

    /**
     * Fluent setter. The id must be set before upload so that it is sent with the request and
     * passed back to onSuccess.
     */
    public LogUploadProtocol setUploadId(String uploadId) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[760] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uploadId, this, 39684);
            if (proxyOneArg.isSupported) {
                return (LogUploadProtocol) proxyOneArg.result;
            }
        }
        this.uploadId = uploadId;
        return this;
    }

    /**
     * Returns true once the request is handed to Network. It returns false when the data is null
     * or empty or when dispatch throws, and in those cases the callback is never called.
     */
    public boolean upload(final UploadLogs.UploadLoadResult uploadLoadResult) {
        byte[] switches = SwordSwitches.switches4;
        boolean uploading = true;
        if (switches != null && ((switches[760] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uploadLoadResult, this, 39685);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        try {
            if (this.logData == null || this.logData.length <= 0) {
                MLog.e(this.tag, " [upload] data null");
                uploading = false;
            } else {
                MLog.i(this.tag, " [upload] data.length = " + this.logData.length);
                Network.request(OldRequestProvider.createUploadLogReq(this.logData, this.uploadId), new OnResultListener.Stub() {
                    @Override
                    public void onResult(CommonResponse commonResponse) throws RemoteException {
                        byte[] switches = SwordSwitches.switches4;
                        // The listener has its own proxy check; when the proxy intercepts, neither
                        // callback fires.
                        if (switches == null || ((switches[761] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(commonResponse, this, 39691).isSupported) {
                            // Any non-null response body counts as success; its content is logged
                            // but not checked.
                            if (commonResponse != null && commonResponse.getResponseData() != null) {
                                MLog.i(LogUploadProtocol.this.tag, " [onResult] success" + new String(commonResponse.getResponseData()));
                                if (uploadLoadResult != null) {
                                    uploadLoadResult.onSuccess(LogUploadProtocol.this.uploadId);
                                }
                            } else if (uploadLoadResult != null) {
                                // A null response or a null body is reported as error code 7.
                                uploadLoadResult.onError(7);
                            }
                        }
                    }
                });
            }
            return uploading;
        } catch (Exception e) {
            MLog.e(this.tag, e);
            return false;
        }
    }
}
