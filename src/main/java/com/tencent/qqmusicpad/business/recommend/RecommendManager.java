package com.tencent.qqmusicpad.business.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.AppConfig3;
import com.tencent.qqmusiccommon.util.parser.XmlParser;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusiccommon.util.parser.XmlResponse;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The recommended apps of the settings' about screen (slot 31): asks the server for the list (as the
 * settings advertisement is asked for, for the user) and keeps the last answer in the app's
 * preferences, so that the list is there before the next answer comes. The screen's handler is told
 * how it went: 0 when a list came, -1 when it did not.
 */
public class RecommendManager {

    private static final String TAG = "RecommendManager";
    private static final String PREFERENCES = "recommend";
    private static final String KEY_ANSWER = "answer";

    private Handler handler;
    private List<RecommendItem> recommendList = Collections.emptyList();

    private final ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int moduleId, int resultCode, int id, ResponseMsg responseMsg) throws RemoteException {
            boolean ok = resultCode == 200 && responseMsg != null && responseMsg.getData() != null;
            if (ok) {
                String answer = new String(responseMsg.getData(), StandardCharsets.UTF_8);
                ok = setAnswer(answer);
                if (ok) {
                    preferences().edit().putString(KEY_ANSWER, answer).apply();
                }
            }
            notifyHandler(ok ? 0 : -1);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }
    };

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Reads the list kept from the last answer. */
    public void initData() {
        String answer = preferences().getString(KEY_ANSWER, null);
        if (answer != null) {
            setAnswer(answer);
        }
    }

    /** Asks the server for the list. */
    public void requestData() {
        XmlRequest request = new XmlRequest();
        request.addRequestXml("uin", UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin(), false);
        try {
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(new RequestMsg(AppConfig3.RECOMMEND_URL.getUrl(), request.getRequestXml(), true), 3, callback);
            } else {
                notifyHandler(-1);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            notifyHandler(-1);
        }
    }

    public synchronized List<RecommendItem> getRecommendList() {
        return recommendList;
    }

    private Context context() {
        return MusicApplication.getContext();
    }

    private android.content.SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Takes the answer's apps (root.body.item, each with its packagename) when its code is 0. */
    private boolean setAnswer(String answer) {
        ListResponse response = new ListResponse();
        response.parse(answer.getBytes(StandardCharsets.UTF_8));
        if (response.getCode() != 0) {
            return false;
        }
        List<RecommendItem> list = new ArrayList<>();
        Vector<String> items = response.getItems();
        if (items != null) {
            for (String itemXml : items) {
                ItemResponse itemResponse = new ItemResponse();
                itemResponse.parse(itemXml);
                RecommendItem item = new RecommendItem();
                item.packageName = itemResponse.reader.getFirstValue(0);
                list.add(item);
            }
        }
        synchronized (this) {
            recommendList = list;
        }
        return true;
    }

    private void notifyHandler(int what) {
        Handler h;
        synchronized (this) {
            h = handler;
        }
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }

    private static class ListResponse extends XmlParser {
        ListResponse() {
            reader.setParsePath(new String[]{"root.meta.ret", "root.body.item"});
        }

        @Override
        public int getCode() {
            return decodeInteger(reader.getResult(0), -100);
        }

        Vector<String> getItems() {
            return reader.getMultiResult(1);
        }
    }

    private static class ItemResponse extends XmlResponse {
        ItemResponse() {
            reader.addKeys(new String[]{"packagename"});
        }
    }
}
