/*
 * Builds a single-song radio by asking the server for songs similar to a seed song and handing
 * them, as SongInfo objects, to a one-shot listener. createRadio records the listener and seed
 * under lock, and sendRequest issues command 310 with a count, an optional qq, the paging index
 * nextIndex and the seed id. On reply the callback parses a SingleSongRadioResult, stores the seed
 * and callback string in PlayingRadioState, posts 0 and advances nextIndex, so repeat calls for
 * the same seed fetch the next batch. Failures post -1. RadioHandler calls the listener once, then
 * clears the listener and result.
 */
package com.tencent.qqmusicpad.business.playing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.UrlConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.ResponseParser;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.request.BaseRequest;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Vector;

public class SingleSongRadioProvider {
    /**
     * Number of songs requested when no qq is passed; NUM_WITH_QQ is used otherwise.
     */
    private static final String NUM_DEFAULT = "15";
    private static final String NUM_WITH_QQ = "5";
    /**
     * Replies arrive here; parsing and state changes run under lock, and delivery is handed to
     * handler.
     */
    private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        public void onResult(int type, int requestId, int flag, ResponseMsg msg) throws RemoteException {
            byte[] data = msg.getData();
            synchronized (SingleSongRadioProvider.this.lock) {
                // A reply without data posts -1 and leaves nextIndex unchanged, so the next call
                // asks for the same batch again.
                if (data == null) {
                    SingleSongRadioProvider.this.result = null;
                    SingleSongRadioProvider.this.handler.sendEmptyMessage(-1);
                } else {
                    RadioParser parser = new RadioParser();
                    parser.parse(data);
                    VelocityStatistics statistics = msg.getStatistics();
                    if (statistics != null) {
                        int code = parser.getCode();
                        // Code 100 leaves statistics untouched. Other codes are recorded, as
                        // errors unless 0, and a missing code decodes to -100.
                        if (code != 100) {
                            boolean hasError = code != 0;
                            statistics.setErrorCode(code);
                            statistics.setError(Boolean.valueOf(hasError));
                        }
                    }
                    SingleSongRadioProvider.this.result = new SingleSongRadioResult();
                    SingleSongRadioProvider.this.result.code = parser.getCode();
                    SingleSongRadioProvider.this.result.msg = parser.getMsg();
                    SingleSongRadioProvider.this.result.uid = parser.getUid();
                    SingleSongRadioProvider.this.result.uin = parser.getUin();
                    SingleSongRadioProvider.this.result.total = parser.getTotal();
                    SingleSongRadioProvider.this.result.next = parser.getNext();
                    SingleSongRadioProvider.this.result.retime = parser.getRetime();
                    // The next two statements overwrite the shared radio state with this seed and
                    // callback string, with no check of code.
                    SingleSongRadioProvider.this.result.callBack = parser.getCallBack();
                    ((PlayingRadioState) AppContainer.getInstance(63)).setOriginalSong(SingleSongRadioProvider.this.song);
                    ((PlayingRadioState) AppContainer.getInstance(63)).setCallBack(SingleSongRadioProvider.this.result.callBack);
                    // Each similar id is turned into a SongInfo through SongInfoQuery, keeping
                    // server order. A missing list leaves songs empty but still counts as success.
                    Vector<String> songids = parser.getSimilar();
                    if (songids != null) {
                        for (int i = 0; i < songids.size(); i++) {
                            SongInfo info = SongInfoQuery.convertToSongInfo(new SongIdRequest(songids.get(i)));
                            SingleSongRadioProvider.this.result.songs.add(info);
                        }
                    }
                    SingleSongRadioProvider.this.handler.sendEmptyMessage(0);
                    // Advanced only for replies with data. Example: the first createRadio for seed
                    // A sends next=0, and the reply makes it 1. A second call with the same A
                    // object then sends next=1.
                    SingleSongRadioProvider.this.nextIndex = SingleSongRadioProvider.this.nextIndex + 1;
                }
            }
        }

        public void handleState(int state) throws RemoteException {
        }
    };
    /**
     * Bound either to the creating thread's Looper or to the one given to the constructor.
     */
    private Handler handler;
    private SingleSongRadioProviderListener listener;
    /**
     * Guards listener and result between the binder callback and the handler.
     */
    private final Object lock;
    /**
     * Paging index sent as "next"; setNextFlag and createRadio decide when it resets.
     */
    private int nextIndex;
    private SingleSongRadioResult result;
    /**
     * Current seed song, kept after delivery so later calls can tell a new seed from a repeat.
     */
    private SongInfo song;

    public class RadioHandler extends Handler {
        public RadioHandler(Looper mainLooper) {
            super(mainLooper);
        }

        public RadioHandler() {
        }

        /**
         * Calls the listener once with the current seed and result, then drops the listener and
         * the result; song is kept.
         */
        public void handleMessage(Message msg) {
            synchronized (SingleSongRadioProvider.this.lock) {
                if (SingleSongRadioProvider.this.listener != null) {
                    SingleSongRadioProvider.this.listener.onCreateSingleSongRadioFinish(msg.what, SingleSongRadioProvider.this.song, SingleSongRadioProvider.this.result);
                    SingleSongRadioProvider.this.listener = null;
                }
                SingleSongRadioProvider.this.result = null;
            }
        }
    }

    /**
     * songs starts empty and is filled in server order.
     */
    public class SingleSongRadioResult {
        public int code;
        public String msg;
        public int next;
        public String retime;
        public String callBack;
        public ArrayList<SongInfo> songs;
        public int total;
        public String uid;
        public String uin;

        public SingleSongRadioResult() {
            this.msg = null;
            this.songs = new ArrayList();
        }
    }

    /**
     * Getter indices follow the order of keys. "similar" is read as a list; the other fields are
     * read as single values.
     */
    private class RadioParser extends ResponseParser {
        private String[] keys;

        public RadioParser() {
            if (this.keys == null) {
                this.keys = new String[]{"code", "msg", "uid", "uin", "total", "next", "similar", "retime", "call_back"};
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

        public int getTotal() {
            return decodeInteger(this.reader.getValue(4), -100);
        }

        public int getNext() {
            return decodeInteger(this.reader.getValue(5), -100);
        }

        public Vector<String> getSimilar() {
            return this.reader.getValues(6);
        }

        public String getRetime() {
            return this.reader.getValue(7);
        }

        public String getCallBack() {
            return this.reader.getValue(8);
        }
    }

    private class RadioRequest extends BaseRequest {
        public RadioRequest(int commandId) {
            super(commandId);
        }
    }

    public interface SingleSongRadioProviderListener {
        void onCreateSingleSongRadioFinish(int i, SongInfo songInfo, SingleSongRadioResult singleSongRadioResult);
    }

    /**
     * The handler uses the Looper of the calling thread, which must have one.
     */
    public SingleSongRadioProvider() {
        this.listener = null;
        this.result = null;
        this.lock = new Object();
        this.nextIndex = 0;
        this.handler = new RadioHandler();
    }

    /**
     * Delivers results on the given Looper, so the caller chooses the thread listeners run on.
     */
    public SingleSongRadioProvider(Looper looper) {
        this.listener = null;
        this.result = null;
        this.lock = new Object();
        this.nextIndex = 0;
        this.handler = new RadioHandler(looper);
    }

    /**
     * Prepares paging for a seed without sending anything. fromid 1 makes the next createRadio
     * start at index 1; any other value starts it at 0.
     */
    public void setNextFlag(SongInfo song, int fromid) {
        // the flag is only reset when a different song is set
        if (song != null && (this.song == null || this.song != null && !this.song.equals(song))) {
            if (fromid != 1) {
                this.nextIndex = 0;
            } else {
                this.nextIndex = 1;
            }
            this.song = song;
        }
    }

    /**
     * Runs under lock. sendRequest is called while holding it, and its own synchronized block
     * re-enters the same lock.
     */
    public void createRadio(SongInfo song, String qq, SingleSongRadioProviderListener listener) {
        synchronized (this.lock) {
            this.result = null;
            this.listener = listener;
            if (song != null) {
                // Reference comparison: only the very same object keeps its paging, unlike the
                // equals test in setNextFlag. Example: after setNextFlag(s, 1), createRadio(s,
                // ...) with the same object sends next=1.
                if (song != this.song) {
                    this.nextIndex = 0;
                }
                this.song = song;
                sendRequest(this.song, qq);
            } else {
                // A null seed fails at once with -1, and song and nextIndex keep their values.
                this.handler.sendEmptyMessage(-1);
            }
        }
    }

    /**
     * Clears the listener only if it is the one registered, so a stale caller cannot cancel a
     * newer request's listener.
     */
    public void removeListener(SingleSongRadioProviderListener listener) {
        synchronized (this.lock) {
            if (listener == this.listener) {
                this.listener = null;
            }
        }
    }

    private void sendRequest(SongInfo song, String qq) {
        String numStr;
        RadioRequest request = new RadioRequest(310);
        // Passing a qq requests 5 songs instead of 15.
        if (qq != null) {
            numStr = NUM_WITH_QQ;
        } else {
            numStr = NUM_DEFAULT;
        }
        request.addParam("num", numStr, false);
        if (qq != null) {
            request.addParam("qq", qq, false);
        }
        request.addParam("next", this.nextIndex);
        request.addParam("songid", song.getId());
        try {
            if (ConnectionManager.service != null) {
                RequestMsg msg = new RequestMsg(UrlConfig.SINGLE_SONG_RADIO.getUrl(), request.getRequestString(), true, 2);
                ConnectionManager.service.sendMsg(msg, 1, this.callback);
            } else {
                this.handler.sendEmptyMessage(-1);
            }
        } catch (RemoteException e) {
            MLog.e("SingleSongRadioProvider", e);
            synchronized (this.lock) {
                this.result = null;
                this.handler.sendEmptyMessage(-1);
            }
        }
    }
}
