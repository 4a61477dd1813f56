package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

/**
 * Told the outcome of an ad request: the ads answered or why there are none.
 */
public interface AdResponseListener {

    void onResponse(AdResponse response);

    void onFailed(ErrorCode errorCode);
}
