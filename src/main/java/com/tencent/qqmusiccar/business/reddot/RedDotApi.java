/*
 * Keeps one shared instance that fetches red dot state over the network, reacts to pushed counts
 * and notifies registered PushListener objects. request and refresh go through requestRedDots,
 * which builds an XML body with buildRequest and sends it with Network.request. The async callback
 * hands non-empty responses to onResponse. handlePush publishes a positive pushed count directly
 * and otherwise calls refresh. publishEvent writes the count into ReddotCacheManager before
 * notifyListeners runs, so listeners read the stored value.
 */
package com.tencent.qqmusiccar.business.reddot;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class RedDotApi {

    public interface PushListener {
        void onChanged();
    }

    private static final String TAG = "RedDotApi";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final RedDotApi instance = new RedDotApi();

    /**
     * A HashSet keeps one entry per listener; notifyListeners iterates it while holding the set's
     * own monitor.
     */
    private final Set<PushListener> listeners = new HashSet<>();

    private RedDotApi() {
    }

    // Lets the network callback hand the response back to this instance.
    static void dispatchResponse(RedDotApi api, CommonResponse response, int type) {
        api.onResponse(response, type);
    }

    public static RedDotApi getInstance() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[807] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40062);
            if (result.isSupported) {
                return (RedDotApi) result.result;
            }
        }
        return instance;
    }

    /**
     * refresh passes this value to request, where it becomes the one id in the "from" field;
     * onResponse compares the callback's type against the same value.
     */
    private final static int REQUEST_TYPE_REQUEST = 2;

    private static String joinIds(int... ids) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[809] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ids, null, 40074);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: ids {2, 5} become "2,5".
        return join(",", ids);
    }

    public void request(int... ids) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[808] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(ids, this, 40065).isSupported) {
            // Every public request is sent with type 1 as its "reqtype".
            requestRedDots(1, ids);
        }
    }

    public void refresh() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[808] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 40066).isSupported) {
            // Passes 2 as the single id, so the body carries "from" = "2" and "reqtype" = 1.
            request(REQUEST_TYPE_REQUEST);
        }
    }

    private RequestArgs buildRequest(int type, String ids) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[808] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), ids}, this, 40071);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        XmlRequest request = new XmlRequest();
        request.addRequestXml("from", ids, false);
        request.addRequestXml("reqtype", type);
        request.setCID(205360410);
        return new RequestArgs(QQMusicCGIConfig.redDota).setContent(request.getRequestXml());
    }

    private void requestRedDots(final int type, final int[] ids) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[808] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), ids}, this, 40072).isSupported) {
            try {
                // type is final so the callback can pass the original request type on to
                // onResponse.
                Network.request(buildRequest(type, joinIds(ids)), new OnResultListener.Stub() {

                    @Override
                    public void onResult(CommonResponse response) throws RemoteException {
                        byte[] innerSwitches = SwordSwitches.switches4;
                        if (innerSwitches == null || ((innerSwitches[810] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(response, this, 40085).isSupported) {
                            // Null responses and responses without data are dropped, and no
                            // listener is told.
                            if (response == null || response.getResponseData() == null) {
                                return;
                            }
                            RedDotApi.dispatchResponse(RedDotApi.this, response, type);
                        }
                    }
                });
            } catch (Exception e) {
                String str = TAG;
                // Failures while building or sending are logged by exception class name and not
                // retried.
                MLog.e(str, String.format("[%s]", e.getClass().getSimpleName()), e);
            }
        }
    }

    public static String join(@NonNull String separator, @Nullable int[] ids) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[809] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{separator, ids}, null, 40075);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null array gives ""; an empty array also gives "" because the loop never runs.
        if (ids == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<ids.length; i++) {
            // The separator follows every element except the last, so there is no trailing comma.
            if (i == ids.length - 1) {
                sb.append(ids[i]);
            } else {
                sb.append(ids[i]).append(separator);
            }
        }
        return new String(sb);
    }

    private void onResponse(CommonResponse response, int type) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[809] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{response, Integer.valueOf(type)}, this, 40073).isSupported) {
            if (response == null) {
                return;
            }
            // Only REQUEST_TYPE_REQUEST responses publish, and they publish 0 without reading the
            // body; setFeedbackCount treats 0 as clearing the feedback dots.
            if (type == REQUEST_TYPE_REQUEST) {
                publishEvent(0);
            }
        }
    }

    private void publishEvent(long num) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[808] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(num), this, 40069).isSupported) {
            MLog.i(TAG, "publishAiseeEvent : " + num);
            // Narrowed to int; the values that reach here come from an int push count or the
            // literal 0.
            ReddotCacheManager.getInstance().setFeedbackCount((int) num);
            // Listeners are notified even when setFeedbackCount left the counts unchanged.
            notifyListeners();
        }
    }

    public void handlePush(@NonNull String ext) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[808] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(ext, this, 40068).isSupported) {
            MLog.i(TAG, " onPush: " + ext);
            try {
                if (!TextUtils.isEmpty(ext)) {
                    JSONObject object = new JSONObject(ext);
                    // Example: {"num":3} publishes 3 and returns; {"num":0}, a missing or
                    // non-integer "num", malformed JSON or an empty string all fall through to
                    // refresh.
                    int newReddotCount = object.getInt("num");
                    MLog.i(TAG, " onPush num : " + newReddotCount);
                    if (newReddotCount > 0) {
                        publishEvent(newReddotCount);
                        return;
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            refresh();
        }
    }

    public void notifyListeners() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[808] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 40070).isSupported) {
            synchronized (listeners) {
                // Each listener's exception is caught and logged so the rest still run; all
                // listeners run while the set's lock is held.
                Iterator<PushListener> it = listeners.iterator();
                while (it.hasNext()) {
                    try {
                        it.next().onChanged();
                    } catch (Exception e) {
                        MLog.i(TAG, "error publishAiseeEvent: " + e);
                    }
                }
            }
        }
    }
}
