package com.tencent.qqmusiccar.business.musicdownload;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.NotifySongDownloadResponse;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * Turns the server's download-report answer into a start or a failure on the download task.
 */
public class PayDownloadHelper {


    static void blockDownload(DownloadTask_Song task, NotifySongDownloadResponse response) {
        blockDownloadByServer(task, response);
    }

    static void startDownloadAfterPay(SongInfo song) {
        startSongDownload(song);
    }


    /**
     * 根据后台提示屏蔽下载
     */
    private static void blockDownloadByServer(DownloadTask_Song task, NotifySongDownloadResponse response) {

        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[646] >> 7 & 0x01) > 0)
                && SwordProxy.proxyMoreArgs(new Object[]{task, response}, null, 38776).isSupported) {
            return;
        }
        // A null task is ignored; a null response fails the preparation step.
        if (task == null) return;

        if (response == null) {
            task.failPrepare();
        } else {
            MLog.i("PayDownloadHelper", "blockDownloadByServer alertId: " + response.getAlertId()
                    + " failstatus:" + response.getDownloadFailStatus());
            // A positive alert id takes priority over the free-download and quality checks.
            if (response.getAlertId() > 0) {
                if (response.isInadequateFail()) {
                    task.failInadequate(response.getAlertId());
                } else {
                    task.failWithAlert(response.getAlertId());
                }
            } else if (task.songInfo.isFreeDownload() || task.quality <= 192) {
                MLog.i("PayDownloadHelper", "blockDownloadByServer prepare rpt error.");
                task.failPrepare();
            } else {
                MLog.i("PayDownloadHelper", "blockDownloadByServer quota full.");
                task.failQuotaFull();
            }
        }
    }


    private static void startSongDownload(SongInfo song) {

        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[647] >> 1 & 0x01) > 0)
                && SwordProxy.proxyOneArg(song, null, 38778).isSupported) {
            return;
        }
        // Called after the server grants the download right.
        song.markDownloadAllowed();
    }

    public static void updatePayRemain(final int payRemain) {

        // Does nothing unless the proxy switch bit is set.
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[647] & 0x01) > 0)) {
            SwordProxy.proxyOneArg(payRemain, null, 38777);
        }
    }


    public interface GetDownloadUnPayVipSongsListener {
    }

}
