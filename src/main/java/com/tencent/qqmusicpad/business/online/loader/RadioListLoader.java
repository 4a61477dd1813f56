package com.tencent.qqmusicpad.business.online.loader;

import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.musichall.protocol.RadioListRequest;
import com.tencent.qqmusicpad.business.online.response.SongIdsItem;
import com.tencent.qqmusicplayerprocess.conn.ConnectionListener;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.OnResultListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.util.ArrayList;

import im.SongLoader;

/**
 * Fetches the songs of one radio of the music hall: the radio list CGI's command (294, as the
 * hall's list request) asked with the radio's id. Its one answer is a SongIdsItem; the result
 * code is the loader's state (0 answered).
 */
public class RadioListLoader extends SongLoader {
    private static final String TAG = "RadioListLoader";

    private final long listId;
    private final String url;

    public RadioListLoader(Handler handler, long listId, String url) {
        super(handler);
        this.listId = listId;
        this.url = url;
    }

    @Override
    protected void send() {
        RadioListRequest request = new RadioListRequest(294);
        request.addRequestXml("id", listId);
        RequestMsg msg = new RequestMsg(url, request.getRequestXml(), true, 1);
        // With no connection nothing can be asked: the list hears a failure.
        if (ConnectionManager.service == null) {
            onFailed();
            return;
        }
        try {
            ConnectionManager.service.sendRequest(msg, 3, new OnResultListener.Stub() {
                @Override
                public void onResult(int type, int respCode, int errCode, ResponseMsg resp) {
                    if (type != ConnectionListener.CONN_OK || resp == null || resp.getData() == null) {
                        MLog.e(TAG, "radio " + listId + " failed: " + type + " " + errCode);
                        onFailed();
                        return;
                    }
                    SongIdsItem item = new SongIdsItem();
                    item.parse(resp.getData());
                    ArrayList<Response> answer = new ArrayList<>();
                    answer.add(item);
                    onLoaded(answer);
                }

                @Override
                public void handleState(int state) {
                }
            });
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            onFailed();
        }
    }

    public int getResultCode() {
        return getState();
    }
}
