/*
 * Receives push messages, joins their payloads into one string and decodes HTML entities in it. If
 * the result is non-empty, a new background thread checks that it is valid JSON and dispatches it
 * through the shared parser helper with a fresh common parser. The method returns true whether the
 * data was empty, invalid or dispatched.
 */
package com.tencent.qqmusicpad.business.push;

import android.text.Html;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.business.push.WnsPushCommonParser;
import com.tencent.qqmusiccar.business.push.WnsPushJsonDataParserHelper;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.wns.ipc.AbstractPushService;

public class WnsPushService extends AbstractPushService {
    @Override
    public boolean a(com.tencent.wns.client.a.b[] messages) {
        StringBuilder messageSb = new StringBuilder();
        for (com.tencent.wns.client.a.b message : messages) {
            messageSb.append(new String(message.c()));
        }

        // Html.fromHtml turns entities such as &quot; back into characters, so JSON that arrived
        // HTML-escaped can pass the isValidJson check.
        String pushData = Html.fromHtml(messageSb.toString()).toString();
        MLog.i("WnsPushService", String.format("[GET PUSH DATA] [Data: %s]", pushData));

        if (!TextUtils.isEmpty(pushData)) {
            // Each non-empty push gets its own thread, keeping validation and dispatch off the
            // calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (JsonUtil2.isValidJson(pushData)) {
                        MLog.i("WnsPushService", "get wns push json");
                        WnsPushJsonDataParserHelper.getInstance().setPushParser(new WnsPushCommonParser()).dispatch(pushData);
                    }
                }
            }).start();
        } else {
            MLog.i("WnsPushService", "[NO PUSH DATA OR DATA EMPTY]");
        }

        return true;
    }
}
