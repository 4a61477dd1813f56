// Stand-in for the HuiYan face-verification SDK (com.tencent.could.huiyansdk): the entry points of
// the SDK. There is no face-capture engine here, so a started run ends at once with onFail
// (ERROR_NOT_AVAILABLE, or ERROR_NOT_INITIALIZED before init / without a licence or token).
package com.tencent.could.huiyansdk.api;

import android.content.Context;

import com.tencent.could.huiyansdk.entity.AuthConfig;

public final class HuiYanAuth {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_NOT_AVAILABLE = -2;

    private static Context appContext;
    private static CreateFaceIdToken tokenCreator;

    private HuiYanAuth() {
    }

    public static synchronized void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized void release() {
        appContext = null;
        tokenCreator = null;
    }

    public static synchronized void setFaceIdTokenCreateFunction(CreateFaceIdToken creator) {
        tokenCreator = creator;
    }

    public static void startHuiYanAuth(AuthConfig config, HuiYanAuthResultListener listener) {
        if (listener == null) {
            return;
        }
        CreateFaceIdToken creator;
        synchronized (HuiYanAuth.class) {
            if (appContext == null) {
                listener.onFail(ERROR_NOT_INITIALIZED, "HuiYanAuth is not initialized", null);
                return;
            }
            creator = tokenCreator;
        }
        String token = creator == null ? null : creator.getCustomerFaceIdToken();
        if (config == null || config.getAuthLicense() == null || config.getAuthLicense().isEmpty()
                || token == null || token.isEmpty()) {
            listener.onFail(ERROR_NOT_INITIALIZED, "missing licence or face id token", token);
            return;
        }
        listener.onFail(ERROR_NOT_AVAILABLE, "face verification is not available on this device", token);
    }
}
