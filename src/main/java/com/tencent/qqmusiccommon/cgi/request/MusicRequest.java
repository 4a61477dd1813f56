/*
 * Static entry points that build request arguments and send them through Network. In sendRequest,
 * validate runs the request's checkers. On the first failure, handleError passes the listener a
 * CommonResponse carrying that error code and 0 is returned without sending. Otherwise, when the
 * listener is a ModuleRegisterListener, each item's respListener is registered on it, the args'
 * code processors are copied onto an OnResponseListener, and Network.request is called. request
 * and requestWithItemListener supply a fresh ModuleRegisterListener, and the remaining helpers
 * build single-item ModuleRequestArgs or a RequestArgs for a Cgi. Each method first tests a
 * switches6 bit and may return SwordProxy's result instead.
 */
package com.tencent.qqmusiccommon.cgi.request;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.module.common.flow.MapUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.Cgi;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRegisterListener;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.base.RequestChecker;
import com.tencent.qqmusicplayerprocess.network.base.RespCodeProcessor;
import com.lordaren.cyclone.CycloneLog;

import java.util.List;
import java.util.Map;

public final class MusicRequest {
   /**
    * Returns the errorCode of the first checker whose check() fails and stops there. It returns 0
    * when checkers is null, empty or all pass. Since sendRequest treats only a non-zero result as
    * failure, a checker whose error code is 0 does not block the request.
    */
   private static int validate(RequestArgs requestArgs) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] >> 6 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyOneArg(requestArgs, null, 57231);
           if (result.isSupported) {
               return (Integer) result.result;
           }
       }
       if (requestArgs.checkers != null) {
           for (RequestChecker requestChecker : requestArgs.checkers) {
               if (!requestChecker.check()) {
                   return requestChecker.errorCode();
               }
           }
       }
       return 0;
   }

   private static void handleError(RequestArgs requestArgs, OnResultListener onResultListener, int errorCode) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[154] >> 2 & 1) > 0
               && SwordProxy.proxyMoreArgs(new Object[]{requestArgs, onResultListener, errorCode}, null, 57235).isSupported) {
           return;
       }
       if (onResultListener != null) {
           try {
               // The response carries the request's rid and extra along with the error code. Any
               // exception the listener throws is logged and not rethrown.
               onResultListener.onResult(new CommonResponse(requestArgs.rid, -1, errorCode, "handleErrorCode", requestArgs.extra));
           } catch (Exception e) {
               CycloneLog.logger.error("MusicRequest", "[handleErrorCode] ", e);
           }
       }
   }

   private static void attachCodeProcessors(RequestArgs requestArgs, OnResultListener onResultListener) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[154] >> 1 & 1) > 0
               && SwordProxy.proxyMoreArgs(new Object[]{requestArgs, onResultListener}, null, 57234).isSupported) {
           return;
       }
       SparseArray<List<RespCodeProcessor>> sparseArray = requestArgs.codeProcessors;
       // Processors are copied only when the args hold a non-null map and the listener is an
       // OnResponseListener; otherwise nothing is attached.
       if (sparseArray != null && (onResultListener instanceof OnResponseListener)) {
           ((OnResponseListener) onResultListener).codeProcessors = sparseArray;
       }
   }

   private static void registerItemListeners(RequestArgs requestArgs, OnResultListener onResultListener) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] >> 7 & 1) > 0
               && SwordProxy.proxyMoreArgs(new Object[]{requestArgs, onResultListener}, null, 57232).isSupported) {
           return;
       }
       // Only a ModuleRegisterListener collects per-item listeners; any other listener type skips
       // registration entirely.
       if (!(onResultListener instanceof ModuleRegisterListener)) {
           return;
       }
       ModuleRegisterListener moduleRegisterListener = (ModuleRegisterListener) onResultListener;
       for (Map.Entry<String, ModuleRequestItem> entry : requestArgs.moduleRequestArgs.getItems().entrySet()) {
           ModuleRespItemListener moduleRespItemListener = entry.getValue().respListener;
           // Each item's listener is tagged with the key under which the item is stored in the
           // args before it is added.
           moduleRespItemListener.setRequestKey(entry.getKey());
           moduleRegisterListener.addListener(moduleRespItemListener);
       }
   }

   public static ModuleRequestArgs newArgs() {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[152] >> 6 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57223);
           if (result.isSupported) {
               return (ModuleRequestArgs) result.result;
           }
       }
       return ModuleRequestArgs.create();
   }

   public static int request(RequestArgs requestArgs) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] >> 4 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyOneArg(requestArgs, null, 57229);
           if (result.isSupported) {
               return (Integer) result.result;
           }
       }
       // A new ModuleRegisterListener is created on every call, so each request gets its own
       // collector for item listeners.
       return sendRequest(requestArgs, new ModuleRegisterListener());
   }

   public static int requestWithItemListener(RequestArgs requestArgs, ModuleRespItemListener moduleRespItemListener) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] >> 3 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{requestArgs, moduleRespItemListener}, null, 57228);
           if (result.isSupported) {
               return (Integer) result.result;
           }
       }
       // Only the item MapUtil.getValueAt returns for index 0 gets the listener. When that is
       // null, no listener is set, but the request is still sent.
       ModuleRequestItem moduleRequestItem = MapUtil.getValueAt(requestArgs.moduleRequestArgs.getItems(), 0);
       if (moduleRequestItem != null) {
           moduleRequestItem.setRespListener(moduleRespItemListener);
       }
       return request(requestArgs);
   }

   public static int sendRequest(RequestArgs requestArgs, OnResultListener onResultListener) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] >> 5 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{requestArgs, onResultListener}, null, 57230);
           if (result.isSupported) {
               return (Integer) result.result;
           }
       }
       // Validation runs before any listener wiring, so a rejected request never has item
       // listeners registered or processors attached.
       int errorCode = validate(requestArgs);
       if (errorCode != 0) {
           handleError(requestArgs, onResultListener, errorCode);
           // After reporting the failure through the listener, this returns 0 instead of a value
           // from Network.request.
           return 0;
       }
       // Registration and processor attachment both change the listener, and both happen before
       // Network.request is called with it.
       registerItemListeners(requestArgs, onResultListener);
       attachCodeProcessors(requestArgs, onResultListener);
       return Network.request(requestArgs, onResultListener);
   }

   public static ModuleRequestArgs singleRequestArgs(@NonNull String module, @NonNull String method) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] >> 2 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{module, method}, null, 57227);
           if (result.isSupported) {
               return (ModuleRequestArgs) result.result;
           }
       }
       // The single item keeps the empty JsonRequest the constructor gives it as its parameter.
       return ModuleRequestArgs.create().addItem(ModuleRequestItem.ofMethod(method).setModule(module));
   }

   @NonNull
   public static ModuleRequestArgs requestArgsWithParam(@NonNull String module, @NonNull String method, @NonNull JsonRequest jsonRequest) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[153] & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{module, method, jsonRequest}, null, 57225);
           if (result.isSupported) {
               return (ModuleRequestArgs) result.result;
           }
       }
       // Same shape as singleRequestArgs, except the item's parameter is replaced by jsonRequest.
       return ModuleRequestArgs.create().addItem(ModuleRequestItem.ofMethod(method).setModule(module).setJsonParam(jsonRequest));
   }

   public static RequestArgs newRequestArgs(Cgi cgi) {
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[152] >> 5 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyOneArg(cgi, null, 57222);
           if (result.isSupported) {
               return (RequestArgs) result.result;
           }
       }
       return new RequestArgs(cgi);
   }
}
