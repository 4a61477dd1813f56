package com.tencent.tme.security.finerprint.network;

import androidx.annotation.NonNull;

import com.tencent.tme.security.log.TMESecLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The SDK's own interceptor on the upload client: passes each request on and logs any request
 * that fails, so upload errors show in the SDK's log.
 */
public class TMEInternalInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            TMESecLog.logException(e);
            throw e;
        }
    }
}
