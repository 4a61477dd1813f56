/*
 * Fetches the recommended-song list for one song id and hands the parsed result to a one-shot
 * listener. requestSongList records the listener and id under lock, then sendRequest issues
 * command 338. The binder callback parses the reply into a SongListResult and posts 0 for success
 * or -1 for failure to the handler. The handler passes what, songId and result to the listener and
 * drops the listener, so it is called at most once per request. It then resets songId to -1 and
 * result to null. Shared fields are read and written under lock because the callback and the
 * handler may run on different threads.
 */
package com.tencent.qqmusicpad.business.playing;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.UrlConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.ResponseParser;
import com.tencent.qqmusicpad.business.musichall.model.SongItem;
import com.tencent.qqmusicpad.business.musichall.model.SongItemParser;
import com.tencent.qqmusicpad.business.request.BaseRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.util.ArrayList;
import java.util.Vector;

public class RecommandSongListProvider {
    /**
     * Receiver for the pending request; set to null once it has been notified, so later messages
     * reach no one.
     */
    private RecommandSongListProviderListener listener = null;
    private long songId;
    /**
     * Reply being handed from the callback to the handler; null whenever no parsed reply is
     * waiting.
     */
    private SongListResult result = null;
    private final Object lock = new Object();
    /**
     * Runs when the service answers. It builds result and posts an outcome code rather than
     * calling the listener directly, so delivery happens on the handler's thread.
     */
    private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        public void onResult(int type, int requestId, int flag, ResponseMsg msg) throws RemoteException {
            byte[] data = msg.getData();
            synchronized (RecommandSongListProvider.this.lock) {
                if (data != null) {
                    SongListParser parser = new SongListParser();
                    parser.parse(data);
                    VelocityStatistics statistics = msg.getStatistics();
                    if (statistics != null) {
                        int code = parser.getCode();
                        // Code 100 leaves the statistics untouched. Any other code is recorded and
                        // flagged as an error unless it is 0. A reply missing "code" decodes to
                        // -100, so it counts as an error.
                        if (code != 100) {
                            boolean hasError = code != 0;
                            statistics.setErrorCode(code);
                            statistics.setError(Boolean.valueOf(hasError));
                        }
                    }
                    RecommandSongListProvider.this.result = new SongListResult();
                    RecommandSongListProvider.this.result.code = parser.getCode();
                    RecommandSongListProvider.this.result.msg = parser.getMsg();
                    RecommandSongListProvider.this.result.uid = parser.getUid();
                    RecommandSongListProvider.this.result.uin = parser.getUin();
                    RecommandSongListProvider.this.result.sum = parser.getSum();
                    RecommandSongListProvider.this.result.songId = parser.getSongId();
                    Vector<String> songList = parser.getList();
                    // A reply without a list counts as failure: result is discarded and -1 is
                    // posted, even when a code was parsed.
                    if (songList != null) {
                        // Each entry is a separate serialized song that SongItemParser decodes on
                        // its own; items keep the server's order.
                        for (int i = 0; i < songList.size(); i++) {
                            String item = songList.get(i);
                            SongItem songItem = new SongItem();
                            SongItemParser itemParser = new SongItemParser();
                            itemParser.parse(item);
                            songItem.id = itemParser.getId();
                            songItem.name = itemParser.getName();
                            songItem.singer = itemParser.getSinger();
                            songItem.album = itemParser.getAlbum();
                            songItem.singerId = itemParser.getSingerId();
                            songItem.albumId = itemParser.getAlbumId();
                            songItem.setType(itemParser.getType());
                            songItem.mid = itemParser.getMid();
                            RecommandSongListProvider.this.result.list.add(songItem);
                        }
                        // Posted only after every item is added, so the handler never sees a
                        // partly filled list.
                        RecommandSongListProvider.this.handler.sendEmptyMessage(0);
                    } else {
                        RecommandSongListProvider.this.result = null;
                        RecommandSongListProvider.this.handler.sendEmptyMessage(-1);
                    }
                } else {
                    RecommandSongListProvider.this.handler.sendEmptyMessage(-1);
                }
            }
        }

        public void handleState(int state) throws RemoteException {
        }
    };
    /**
     * Built without a Looper, so it handles messages on the thread that created this provider, and
     * that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (RecommandSongListProvider.this.lock) {
                if (RecommandSongListProvider.this.listener != null) {
                    RecommandSongListProvider.this.listener.onRequestRecommandSongListFinish(msg.what, RecommandSongListProvider.this.songId, RecommandSongListProvider.this.result);
                    RecommandSongListProvider.this.listener = null;
                }
                // Cleared after every message, whether or not a listener was waiting.
                RecommandSongListProvider.this.songId = -1;
                RecommandSongListProvider.this.result = null;
            }
        }
    };

    /**
     * Parsed reply; list stays empty when the server's list has no entries.
     */
    public class SongListResult {
        public int code;
        public ArrayList<SongItem> list = new ArrayList();
        public String msg = null;
        public long songId;
        public int sum;
        public String uid;
        public String uin;
    }

    /**
     * Maps reply fields to positions: the index each getter passes to reader must match that key's
     * place in keys.
     */
    private class SongListParser extends ResponseParser {
        private String[] keys;

        public SongListParser() {
            if (this.keys == null) {
                this.keys = new String[]{"code", "msg", "uid", "uin", "sum", "songid", "list"};
            }
            this.reader.setKeys(this.keys);
        }

        public int getCode() {
            // -100 is the fallback given to decodeInteger for this field.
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

        public int getSum() {
            return decodeInteger(this.reader.getValue(4), -100);
        }

        public long getSongId() {
            return decodeLong(this.reader.getValue(5), -100);
        }

        public Vector<String> getList() {
            // Reads every value under "list" rather than a single one; the callback treats a null
            // return as a failed reply.
            return this.reader.getValues(6);
        }
    }

    public interface RecommandSongListProviderListener {
        void onRequestRecommandSongListFinish(int i, long j, SongListResult songListResult);
    }

    private class SongListRequest extends BaseRequest {
        public SongListRequest(int commandId) {
            super(commandId);
        }
    }

    /**
     * Calling again before the reply replaces the listener and id, so the earlier listener is
     * never called. result is cleared first so an old reply is not delivered for the new id.
     */
    public void requestSongList(long songId, RecommandSongListProviderListener listener) {
        synchronized (this.lock) {
            this.result = null;
            this.listener = listener;
            this.songId = songId;
        }
        // Sent outside the lock so the service call does not hold it.
        sendRequest(songId);
    }

    private void sendRequest(long songId) {
        SongListRequest request = new SongListRequest(338);
        request.addParam("songid", songId);
        try {
            // With no service connected nothing is sent and no message is posted, so the listener
            // stays pending.
            if (ConnectionManager.service != null) {
                RequestMsg msg = new RequestMsg(UrlConfig.RECOMMEND_SONG_LIST.getUrl(), request.getRequestString(), true, 2);
                ConnectionManager.service.sendMsg(msg, 1, this.callback);
            }
        } catch (RemoteException e) {
            MLog.e("RecommandSongListProvider", e);
            synchronized (this.lock) {
                this.result = null;
                this.handler.sendEmptyMessage(-1);
            }
        }
    }
}
