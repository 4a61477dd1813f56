package com.tencent.qqmusicpad.business.musicdownload.protocol;

import com.tencent.qqmusic.business.song.parser.SongInfoParser;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.network.request.xmlbody.DownloadRptXmlBody;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * Reports a song download to the server before it starts, asking whether the song may be
 * downloaded: the report request's XML body (cid 381, as the car's DownloadRptRequest writes it:
 * the song's id and server type, the task's quality and the song's rate, from the client's own
 * download list) posted through the connection service to the app's download report address.
 * The listener gets the answer; when no request could be sent it is told result -1.
 */
public class DownloadRptSender {

    private static final String TAG = "DownloadRptSender";

    public static void send(DownloadSongTask task, ICallbackListener listener) {
        SongInfo song = task.songInfo;
        DownloadRptXmlBody body = new DownloadRptXmlBody();
        body.setCID(381);
        body.setSongid(song.getId());
        body.setSongtype(SongInfoParser.normalizeType(song.getType()));
        body.setQtype(task.getQuality());
        body.setSongrate(song.getBitrate());
        body.setDownloadfrom(0);
        body.setCtx(1);
        try {
            if (ConnectionManager.service != null) {
                RequestMsg msg = new RequestMsg(ServerUrls.DOWNLOAD_RPT.getUrl(), body.getRequestXml(), true);
                ConnectionManager.service.sendMsg(msg, 1, listener);
                return;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        try {
            listener.onResult(-1, 0, 0, null);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }
}
