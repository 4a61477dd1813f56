/*
 * Sends one user action on a single-song radio track to the server and reports the outcome to a
 * one-shot listener. requestReport stores the listener and song id under lock. sendRequest then
 * issues command 320 with the song id, time, operation, callback string, and the radio's original
 * id and type read from PlayingRadioState. The binder callback parses the reply into a
 * ReportResult and posts 0, or -1 when no data came back. The handler calls the listener once,
 * drops it and resets songId to -1.
 */
package com.tencent.qqmusicpad.business.playing;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.UrlConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.ResponseParser;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.request.BaseRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

public class SingleSongRadioBehaviorReport {
    /**
     * Cleared after it is notified, so each requestReport produces at most one callback.
     */
    private SingleSongRadioBehaviorReportListener listener = null;
    private long songId;
    private ReportResult result = null;
    private final Object lock = new Object();
    private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        public void onResult(int type, int requestId, int flag, ResponseMsg msg) throws RemoteException {
            byte[] data = msg.getData();
            synchronized (SingleSongRadioBehaviorReport.this.lock) {
                // Cleared first so that a reply without data reaches the listener with a null
                // result, not the previous report's.
                SingleSongRadioBehaviorReport.this.result = null;
                // Stays -1 unless the reply carried data. A parsed reply with a nonzero code still
                // posts 0, which leaves the listener to check result.code.
                int what = -1;
                if (data != null) {
                    ReportParser parser = new ReportParser();
                    parser.parse(data);
                    VelocityStatistics statistics = msg.getStatistics();
                    if (statistics != null) {
                        int code = parser.getCode();
                        // Code 100 is not recorded. Other codes are stored and marked as errors
                        // unless 0, and a missing code decodes to -100.
                        if (code != 100) {
                            boolean hasError = code != 0;
                            statistics.setErrorCode(code);
                            statistics.setError(Boolean.valueOf(hasError));
                        }
                    }
                    SingleSongRadioBehaviorReport.this.result = new ReportResult();
                    SingleSongRadioBehaviorReport.this.result.code = parser.getCode();
                    SingleSongRadioBehaviorReport.this.result.msg = parser.getMsg();
                    SingleSongRadioBehaviorReport.this.result.uid = parser.getUid();
                    SingleSongRadioBehaviorReport.this.result.uin = parser.getUin();
                    what = 0;
                }
                // Posted for every reply, so the listener always hears back once the service
                // answers.
                SingleSongRadioBehaviorReport.this.handler.sendEmptyMessage(what);
            }
        }

        public void handleState(int state) throws RemoteException {
        }
    };
    /**
     * Created without a Looper, so messages are handled on the thread that created this object.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (SingleSongRadioBehaviorReport.this.lock) {
                if (SingleSongRadioBehaviorReport.this.listener != null) {
                    SingleSongRadioBehaviorReport.this.listener.onRequestRecommandSongListFinish(msg.what, SingleSongRadioBehaviorReport.this.songId, SingleSongRadioBehaviorReport.this.result);
                    SingleSongRadioBehaviorReport.this.listener = null;
                }
                // Only songId is reset. result keeps the last response until the next report
                // replaces it.
                SingleSongRadioBehaviorReport.this.songId = -1;
            }
        }
    };

    public class ReportResult {
        public int code;
        public String msg = null;
        public String uid;
        public String uin;
    }

    /**
     * Getter indices follow the order of keys; adding a field means appending its key and reading
     * the new index.
     */
    private class ReportParser extends ResponseParser {
        private String[] keys;

        public ReportParser() {
            if (this.keys == null) {
                this.keys = new String[]{"code", "msg", "uid", "uin"};
            }
            this.reader.setKeys(this.keys);
        }

        public int getCode() {
            return decodeInteger(this.reader.getValue(0), -100);
        }

        public String getMsg() {
            return this.reader.getValue(1);
        }

        public String getUid() {
            return this.reader.getValue(2);
        }

        public String getUin() {
            return this.reader.getValue(3);
        }
    }

    public interface SingleSongRadioBehaviorReportListener {
        void onRequestRecommandSongListFinish(int i, long j, ReportResult reportResult);
    }

    private class ReportRequest extends BaseRequest {
        public ReportRequest(int CommandId) {
            super(CommandId);
        }
    }

    /**
     * A second call before the reply replaces the listener and id, and the first listener is then
     * never called.
     */
    public void requestReport(long songId, long callbackTime, String callback, SingleSongRadioBehaviorReportListener listener, int oper) {
        synchronized (this.lock) {
            this.listener = listener;
            this.songId = songId;
        }
        sendRequest(songId, callbackTime, callback, oper);
    }

    private void sendRequest(long songId, long callbackTime, String callback, int oper) {
        ReportRequest request = new ReportRequest(320);
        request.addParam("songid", songId);
        request.addParam("time", callbackTime);
        request.addParam("oper", oper);
        request.addParam("callback", callback, false);
        // Original id and type come from the shared radio state, so they describe whatever radio
        // is current when the report is sent.
        request.addParam("original_id", ((PlayingRadioState) AppContainer.getInstance(63)).getOriginalId());
        request.addParam("original_type", ((PlayingRadioState) AppContainer.getInstance(63)).getOriginalType());
        request.addParam("biz", PlayingRadioState.BIZ);
        try {
            // Nothing is sent or posted when no service is connected.
            if (ConnectionManager.service != null) {
                RequestMsg msg = new RequestMsg(UrlConfig.SINGLE_SONG_RADIO_REPORT.getUrl(), request.getRequestString(), true, 2);
                ConnectionManager.service.sendMsg(msg, 1, this.callback);
            }
        } catch (RemoteException e) {
            MLog.e("SingleSongRadioBehaviorReport", e);
            synchronized (this.lock) {
                this.result = null;
                this.handler.sendEmptyMessage(-1);
            }
        }
    }
}
