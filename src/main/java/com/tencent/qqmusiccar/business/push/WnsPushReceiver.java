/*
 * Receives WNS push broadcasts and routes their JSON payloads to WnsPushCommonParser. onReceive
 * pulls the message list out of the intent with WnsHelper and passes each message to
 * handlePushData. handlePushData strips HTML markup via Html.fromHtml, logs the result and submits
 * a job to the default PriorityThreadPool. The job checks that the text is JSON and, if so,
 * installs a new WnsPushCommonParser in the shared helper and dispatches the text to it, so
 * parsing and data reloads run off the broadcast thread.
 */
package com.tencent.qqmusiccar.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonUtils;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.innovation.network.wns.WnsHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class WnsPushReceiver extends BroadcastReceiver {
    /**
     * Static, so push text can be fed in without a receiver instance.
     */
    public static void handlePushData(final String data) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[780] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(data, null, 39848).isSupported) {
            // Html.fromHtml decodes entities, so escaped JSON becomes parseable. Example:
            // {&quot;msgs&quot;:[]} becomes {"msgs":[]}.
            String html = Html.fromHtml(data).toString();
            MLog.i("WnsPushReceiver-CAR", String.format("[GET PUSH DATA] [Data: %s]", html));
            // Text that is empty after conversion is logged and no job is submitted.
            if (!TextUtils.isEmpty(html)) {
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

                    @Override // com.tencent.qqmusic.innovation.common.util.thread.ThreadPool.Job
                    public Object run(ThreadPool.JobContext jc) {
                        byte[] bArr = SwordSwitches.switches4;
                        if (bArr != null && ((bArr[779] >> 5) & 1) > 0) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(jc, this, 39838);
                            if (proxyOneArg.isSupported) {
                                return proxyOneArg.result;
                            }
                        }
                        // Text that is not JSON is dropped; only the earlier log line records it.
                        if (GsonUtils.isJson(html)) {
                            MLog.i("WnsPushReceiver-CAR", "get wns push json");
                            // A new parser is built and installed before each dispatch, replacing
                            // the helper's previous one.
                            WnsPushJsonDataParserHelper.getInstance().setPushParser(new WnsPushCommonParser()).dispatch(html);
                        }
                        // The job's result is not used here, so null is returned.
                        return null;
                    }
                });
            } else {
                MLog.i("WnsPushReceiver-CAR", "[NO PUSH DATA OR DATA EMPTY]");
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[780] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 39847).isSupported) {
            MLog.i("WnsPushReceiver-CAR", "onWnsPush");
            try {
                // A null message list is logged as a warning and ends the call. Any Throwable
                // raised while extracting or submitting messages is caught and logged, so the
                // broadcast does not fail.
                List<String> extractPushMessages = WnsHelper.extractPushMessages(intent);
                if (extractPushMessages == null) {
                    MLog.w("WnsPushReceiver-CAR", "no message");
                    return;
                }
                // Each message gets its own job, submitted in list order.
                for (String msg : extractPushMessages) {
                    MLog.i("WnsPushReceiver-CAR", "  " + msg);
                    handlePushData(msg);
                }
            } catch (Throwable th) {
                MLog.e("WnsPushReceiver-CAR", "", th);
            }
        }
    }
}
