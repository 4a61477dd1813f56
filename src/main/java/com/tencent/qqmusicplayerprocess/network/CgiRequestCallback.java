/*
 * Base for callbacks that receive a CommonResponse over the OnResultListener binder stub, decode
 * its body with Gson into a ResponseBase subclass, and route the outcome to onSuccess or onError.
 * onResult runs its checks in this order: the HTTP status, the transport error code, the presence
 * of a body, parsing, afterDeserialized validation, the business code, and required data. The
 * first check that fails calls onError and stops. Subclasses supply the target class at
 * construction and implement both outcome methods.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tencent.qqmusic.component.log.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Locale;

public abstract class CgiRequestCallback<T extends ResponseBase> extends OnResultListener.Stub {
    /**
     * Target type for GsonHelper.safeFromBytes; TAG is the log tag used by every message onResult
     * logs.
     */
    private final Class<T> mClass;
    private final String TAG;

    public CgiRequestCallback(String tag, Class<T> cls) {
        this.mClass = cls;
        this.TAG = tag;
    }

    /**
     * Reads a JSON number as a Boolean: 0 gives FALSE, 1 gives TRUE, and any other integer gives
     * null. A non-numeric element makes getAsInt throw.
     */
    private static class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[186] >> 3) & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{jsonElement, type, jsonDeserializationContext}, this, 57492);
                if (proxyMoreArgs.isSupported) {
                    return (Boolean) proxyMoreArgs.result;
                }
            }
            int i = jsonElement.getAsInt();
            if (i == 0) {
                return Boolean.FALSE;
            }
            if (i != 1) {
                return null;
            }
            return Boolean.TRUE;
        }
    }

    /**
     * Wraps this callback so that a holder does not keep it reachable; unless the switch proxies
     * the call, each call returns a new WeakReference.
     */
    public WeakReference<CgiRequestCallback<T>> asWeakRef() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[186] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57493);
            if (proxyOneArg.isSupported) {
                return (WeakReference) proxyOneArg.result;
            }
        }
        return new WeakReference<>(this);
    }

    public CgiRequestCallback(Class<T> cls) {
        this("CgiRequestCallback", cls);
    }

    public abstract void onError(@Nullable CommonResponse commonResponse, @Nullable T t);

    /**
     * Overridable hook that receives the raw body once it is known to be non-null and before Gson
     * parsing.
     */
    public void onGetByteData(byte[] bArr) {
        byte[] bArr2 = SwordSwitches.switches6;
        if (bArr2 != null && ((bArr2[186] >> 7) & 1) > 0) {
            boolean isSupported = SwordProxy.proxyOneArg(bArr, this, 57496).isSupported;
        }
    }

    @Override
    public void onResult(CommonResponse commonResponse) throws RemoteException {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[186] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(commonResponse, this, 57494).isSupported) {
            return;
        }
        CycloneLog.logger.info(this.TAG, "[onResult] " + commonResponse);
        if (commonResponse == null) {
            CycloneLog.logger.error(this.TAG, "[onResult] http error! null respMsg!");
            onError(null, null);
            return;
        }
        int i = commonResponse.statusCode;
        // Only 2xx statuses are parsed; for example, 304 or 500 goes to the else branch and calls
        // onError with no parsed object.
        if (i >= 200 && i < 300) {
            int i2 = commonResponse.errorCode;
            // A non-zero transport error code fails even on a 2xx status.
            if (i2 != 0) {
                CycloneLog.logger.error(this.TAG, String.format(Locale.US, "[onResult] network error! code: %d, message: %s", Integer.valueOf(i2), commonResponse.errorMessage));
                onError(commonResponse, null);
                return;
            }
            byte[] responseData = commonResponse.getResponseData();
            if (responseData == null) {
                CycloneLog.logger.error(this.TAG, "[onResult] empty data!");
                onError(commonResponse, null);
                return;
            }
            onGetByteData(responseData);
            Logger logger = CycloneLog.logger;
            if (Cyclone.config.verboseLog) {
                logger.debug(this.TAG, "[onResult] data: " + GsonHelper.bytesToString(responseData));
            }
            // A null result is treated as a parse failure and reported with a null T.
            T t = GsonHelper.safeFromBytes(responseData, this.mClass);
            if (t == null) {
                CycloneLog.logger.error(this.TAG, "[onResult] parse data error!");
                onError(commonResponse, null);
                return;
            }
            // The extra Bundle is attached before afterDeserialized runs and before either
            // callback sees the object.
            t.extra = commonResponse.getExtra();
            try {
                t.afterDeserialized();
            } catch (ResponseInvalidException e) {
                CycloneLog.logger.error(this.TAG, "[onResult] response is invalid!", e);
                // A validation failure must not look like success, so a zero code is replaced by
                // 1200002, while any existing non-zero code is kept.
                if (t.code == 0) {
                    t.code = 1200002;
                }
                onError(commonResponse, t);
                return;
            }
            CycloneLog.logger.info(this.TAG, "[onResult] code:" + t.code);
            int i3 = t.code;
            if (i3 != 0) {
                CycloneLog.logger.error(this.TAG, "[onResult] msg: " + t.getMessage());
                onError(commonResponse, t);
            } else if (t.needData() && t.data == null) {
                CycloneLog.logger.error(this.TAG, "[onResult] data is null!");
                onError(commonResponse, t);
            } else {
                onSuccess(t);
            }
        } else {
            CycloneLog.logger.error(this.TAG, String.format(Locale.US, "[onResult] http status error! code: %d", Integer.valueOf(i)));
            onError(commonResponse, null);
        }
    }

    public abstract void onSuccess(@NonNull T t);
}
