package com.tencent.qqmusiccar.business.musicdownload;

import android.text.TextUtils;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.NotifySongDownloadResponse;

/**
 * Response handler for the download report request of one task; the task field must be set before
 * a callback arrives or it will throw.
 */
class PayDownloadHelper$1 extends OnResponseListener {
    DownloadTask_Song task;

    @Override
    public void onError(int errorCode) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[638] >> 6 & 0x01) > 0)
                && SwordProxy.proxyOneArg(errorCode, this, 38711).isSupported) {
            return;
        }
        MLog.e("PayDownloadHelper", "DownloadRptProtocol error ------------>5");
        // Any transport error fails preparation of the task.
        this.task.failPrepare();
    }

    @Override
    public void onSuccess(byte[] data) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[638] >> 5 & 0x01) > 0)
                && SwordProxy.proxyOneArg(data, this, 38710).isSupported) {
            return;
        }
        // An empty body fails preparation before parsing.
        if (TextUtils.isEmpty(new String(data))) {
            this.task.failPrepare();
            return;
        }
        NotifySongDownloadResponse response = new NotifySongDownloadResponse();
        response.parse(data);
        // A non-zero code always goes to blockDownload, which decides the failure kind from the
        // alert id.
        if (response.getCode() == 0) {
            MLog.i("PayDownloadHelper", "[handleNotifyResult] song:"
                    + (this.task.songInfo == null ? "null" : this.task.songInfo.getId()
                    + " " + this.task.songInfo.getName()) + " task pay:" + this.task.isPayTask()
                    + " cd:" + response.getHasDownloadRight() + " premain:"
                    + response.getRemain());
            // Only pay tasks update the remaining pay count.
            if (this.task.isPayTask()) {
                PayDownloadHelper.updatePayRemain(response.getRemain());
            }
            // dopass = 1 starts the download even without a download right, and skips the allowed
            // mark.
            if (response.getDopass() == 1) {
                MLog
                        .i("PayDownloadHelper",
                                "[handleNotifyResult] dopass. download now.");
                this.task.startDownload();
            } else {
                if (response.getHasDownloadRight() == 1) {
                    MLog.i("PayDownloadHelper",
                            "[handlerNotifyResult] start download");
                    // Started before the song is marked allowed; returns so the block path below
                    // is not reached.
                    this.task.startDownload();
                    PayDownloadHelper
                            .startDownloadAfterPay(this.task.songInfo);
                    return;
                }
                MLog.e("PayDownloadHelper",
                        "DownloadRptProtocol error ------------>1");
                // Code 0 without dopass or download right is still a block and goes through the
                // same alert and quota rules.
                PayDownloadHelper.blockDownload(this.task,
                        response);
            }
        } else {
            PayDownloadHelper.blockDownload(this.task, response);
        }
    }
}
