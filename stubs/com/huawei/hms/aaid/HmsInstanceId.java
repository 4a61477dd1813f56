// Stand-in for the Huawei Mobile Services push SDK (com.huawei.hms.aaid): the push token of this
// app instance. HMS Core isn't reachable without the Huawei SDK, so every call fails the way the
// SDK fails on a phone without HMS Core.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** The SDK's status code for "HMS Core is not installed or not available". */
    private static final int HMS_CORE_UNAVAILABLE = 907135000;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** The push token of the app for the given scope. */
    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_UNAVAILABLE, "HMS Core not available, can not get token for " + appId);
    }

    /** Deletes the push token of the app for the given scope. */
    public void deleteToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_UNAVAILABLE, "HMS Core not available, can not delete token for " + appId);
    }
}
