/*
 * Reacts to a failed download made through a resolved address. For selected result codes it drops
 * DnsService's cached resolution for the domain and reports a failure for that domain.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.common.DnsService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HttpDnsStrategy {
    private static final String TAG = "HttpDnsStrategy";

    /**
     * Does nothing when the result succeeded or when the domain and address strings are equal.
     * Result code 3 counts only with extra code 403, 404 or 501, while codes 7, 9, 10 and 16
     * always count. For example, code 3 with extra code 500 returns before the host cache is
     * cleared.
     */
    public static void setFail(String str, String str2, DownloadResult downloadResult) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1137] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2, downloadResult}, null, 53898).isSupported) {
            DownloadResult.Status status = downloadResult.getStatus();
            if (!status.isSuccess() && !TextUtils.equals(str, str2)) {
                QDLog.info(TAG, "[setFail] domain:" + str + " ip:" + str2);
                int resultCode = status.getResultCode();
                if (resultCode != 3) {
                    if (!(resultCode == 7 || resultCode == 16 || resultCode == 9 || resultCode == 10)) {
                        return;
                    }
                } else if (status.extraCode != 403 && status.extraCode != 404 && status.extraCode != 501) {
                    return;
                }
                DnsService.getInstance().clearHostCache(str);
                DnsService.getInstance().reportFailure(str);
            }
        }
    }
}
