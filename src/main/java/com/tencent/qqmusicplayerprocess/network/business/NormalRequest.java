/*
 * Carries a plain request whose body is fixed once in the constructor and whose response is copied
 * into a CommonResponse without any parsing.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.util.NetworkInfoWriter;

public class NormalRequest extends Request {
    public NormalRequest(RequestArgs args) {
        super(args, false);
        byte[] sendData = null;
        String reqData = args.content;
        // Non-empty string content takes priority and is encoded with the platform default
        // charset; otherwise a non-empty contentByte is used; with neither, the body is an empty
        // array, never null.
        if (!TextUtils.isEmpty(reqData)) {
            sendData = reqData.getBytes();
        } else if (args.contentByte != null && args.contentByte.length > 0) {
            sendData = args.contentByte;
        }
        if (sendData == null) {
            sendData = new byte[0];
        }
        setRequestContent(sendData);
    }

    @NonNull
    @Override
    public CommonResponse parseNetworkResponse(NetworkResponse response) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[220] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 57763);
            if (result.isSupported) {
                return (CommonResponse) (result.result);
            }
        }
        // record normal request info
        NetworkInfoWriter.get().push(this, null, response);
        CommonResponse resp;
        // A null response still yields a CommonResponse, with status -1 and no headers or data; -1
        // is the value CgiNetTestStrategy.formatError also treats as no response.
        if (response != null) {
            respContentLength = arrayLength(response.data);
            resp = new CommonResponse(rid, response.statusCode, args.extra, response.headers);
            resp.setResponseData(response.data);
            resp.protocol = response.protocol;
        } else {
            resp = new CommonResponse(rid, -1, args.extra);
        }
        return resp;
    }
}
