/*
 * Turns the server's answer to a song download report into an action on a DownloadTask_Song. The
 * listener from newDownloadRptListener parses the reply into a NotifySongDownloadResponse. It then
 * either starts the task, also marking the SongInfo as allowed when the download-right flag is
 * set, or hands the task and response to blockDownloadByServer, which picks the kind of failure.
 * For pay tasks the response's remain count goes to updatePayRemain. Most methods first check a
 * SwordSwitches bit and stop when SwordProxy reports support.
 */
package com.tencent.qqmusiccar.business.musicdownload;

import android.text.TextUtils;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.NotifySongDownloadResponse;
import com.tencent.qqmusic.openapisdk.model.SongInfo;

public class PayDownloadHelper {


    /**
     * Package-level entry to blockDownloadByServer, used when the server refuses the download.
     */
    static void blockDownload(DownloadTask_Song task, NotifySongDownloadResponse response) {
        blockDownloadByServer(task, response);
    }

    /**
     * Package-level entry to startSongDownload, used after the server grants the download right.
     */
    static void startDownloadAfterPay(SongInfo song) {
        startSongDownload(song);
    }

    /**
     * Handler of the answer to a task's download report: the task starts when the server grants
     * the download, otherwise it fails as the server's alert and quota say.
     */
    static OnResponseListener newDownloadRptListener(final DownloadTask_Song task) {
        return new OnResponseListener() {
            @Override
            public void onError(int errorCode) {
                if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[638] >> 6 & 0x01) > 0)
                        && SwordProxy.proxyOneArg(errorCode, this, 38711).isSupported) {
                    return;
                }
                // Any transport error code fails the task at the prepare stage; the code itself is
                // not inspected.
                MLog.e("PayDownloadHelper", "DownloadRptProtocol error ------------>5");
                task.failPrepare();
            }

            @Override
            public void onSuccess(byte[] data) {
                if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[638] >> 5 & 0x01) > 0)
                        && SwordProxy.proxyOneArg(data, this, 38710).isSupported) {
                    return;
                }
                // An empty payload fails the task before any parsing is attempted.
                if (TextUtils.isEmpty(new String(data))) {
                    task.failPrepare();
                    return;
                }
                NotifySongDownloadResponse response = new NotifySongDownloadResponse();
                response.parse(data);
                // Only code 0 is examined further; any other code goes straight to
                // blockDownloadByServer.
                if (response.getCode() == 0) {
                    MLog.i("PayDownloadHelper", "[handleNotifyResult] song:"
                            + (task.songInfo == null ? "null" : task.songInfo.getSongId()
                            + " " + task.songInfo.getSongName()) + " task pay:" + task.isPayTask()
                            + " cd:" + response.getHasDownloadRight() + " premain:"
                            + response.getRemain());
                    // The remain count is forwarded only for pay tasks, before the start decision
                    // is made.
                    if (task.isPayTask()) {
                        PayDownloadHelper.updatePayRemain(response.getRemain());
                    }
                    // A dopass value of 1 starts the task without checking hasDownloadRight and
                    // without marking the song. Otherwise hasDownloadRight 1 starts the task and
                    // also marks the song, and any other value blocks it.
                    if (response.getDopass() == 1) {
                        MLog
                                .i("PayDownloadHelper",
                                        "[handleNotifyResult] dopass. download now.");
                        task.startDownload();
                    } else {
                        if (response.getHasDownloadRight() == 1) {
                            MLog.i("PayDownloadHelper",
                                    "[handlerNotifyResult] start download");
                            task.startDownload();
                            PayDownloadHelper
                                    .startDownloadAfterPay(task.songInfo);
                            return;
                        }
                        MLog.e("PayDownloadHelper",
                                "DownloadRptProtocol error ------------>1");
                        PayDownloadHelper.blockDownload(task,
                                response);
                    }
                } else {
                    PayDownloadHelper.blockDownload(task, response);
                }
            }
        };
    }


    /**
     * 根据后台提示屏蔽下载
     */
    private static void blockDownloadByServer(DownloadTask_Song task, NotifySongDownloadResponse response) {

        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[646] >> 7 & 0x01) > 0)
                && SwordProxy.proxyMoreArgs(new Object[]{task, response}, null, 38776).isSupported) {
            return;
        }
        // Without a task there is nothing to fail, so the call ends quietly.
        if (task == null) return;

        // A null response has no alert id to report, so the task fails at prepare.
        if (response == null) {
            task.failPrepare();
        } else {
            MLog.i("PayDownloadHelper", "blockDownloadByServer alertId: " + response.getAlertId()
                    + " failstatus:" + response.getDownloadFailStatus());
            // A positive alert id fails the task with that alert, marked inadequate when the
            // response says so. With no alert id, free-download songs and qualities up to 192 fail
            // at prepare, and higher non-free qualities fail as quota full. Example: alert id 0,
            // quality 320, not free gives failQuotaFull.
            if (response.getAlertId() > 0) {
                if (response.isInadequateFail()) {
                    task.failInadequate(response.getAlertId());
                } else {
                    task.failWithAlert(response.getAlertId());
                }
            } else if (task.songInfo.isFreeDownload() || task.getQuality() <= 192) {
                MLog.i("PayDownloadHelper", "blockDownloadByServer prepare rpt error.");
                task.failPrepare();
            } else {
                MLog.i("PayDownloadHelper", "blockDownloadByServer quota full.");
                task.failQuotaFull();
            }
        }
    }


    /**
     * Marks the song as allowed to download unless the proxy handles the call.
     */
    private static void startSongDownload(SongInfo song) {

        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[647] >> 1 & 0x01) > 0)
                && SwordProxy.proxyOneArg(song, null, 38778).isSupported) {
            return;
        }
        song.markDownloadAllowed();
    }

    /**
     * Apart from the proxy call, this method does nothing with payRemain.
     */
    public static void updatePayRemain(final int payRemain) {

        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[647] & 0x01) > 0)) {
            SwordProxy.proxyOneArg(payRemain, null, 38777);
        }
    }


    public interface GetDownloadUnPayVipSongsListener {
    }

}
