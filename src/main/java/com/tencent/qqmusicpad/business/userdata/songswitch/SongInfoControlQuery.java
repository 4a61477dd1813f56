/*
 * Sends one request asking the server for control info on a list of song ids and reports the
 * outcome through a callback. querySongList builds a SongInfoRequest carrying the logged-in user's
 * auth token and the ids. It wraps the request in a RequestMsg for the song-control-query URL and
 * hands it to the connection service. The anonymous listener parses the reply into
 * SongControlJsonInfo and calls back with success and the list, or with failure. The callback may
 * be null, and every path that calls it checks for that first.
 */
package com.tencent.qqmusicpad.business.userdata.songswitch;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlInfo;
import com.tencent.qqmusiccar.network.response.model.SongControlJsonInfo;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.ResponseHelper;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.util.ArrayList;

public class SongInfoControlQuery {

    private static final String TAG = "actionControl + SongInfoControlQuery";
    public static void querySongList(final ArrayList<Long> songIds,
            final SongControlQueryCallback callback) {
        // A null or empty id list returns without ever calling the callback, so a caller waiting
        // on it gets no answer at all.
        if (songIds == null || songIds.size() == 0) {
            MLog.i(TAG, "querySongList null");
            return;
        }

        MLog.i(TAG, "querySongList :" + songIds.size());

        SongInfoRequest request = new SongInfoRequest();
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        // With no logged-in user the authst parameter is left out entirely; a user whose token is
        // null sends an empty string instead.
        if (user != null) {
            request.addParam("authst", user.getAuthToken() != null ? user.getAuthToken() : "",
                    false);
        }
        request.setSongIds(songIds);
        RequestMsg msg = new RequestMsg(ServerUrls.songControlQuery.getValue(),
                request.buildRequest(), true);
        try {
            // The outcome is delivered through this listener's onResult rather than returned from
            // querySongList.
            ConnectionManager.service.sendMsg(msg, 1, new ICallbackListener.CallbackListenerStub() {
                @Override
                public void onResult(int result, int respCode, int extra, ResponseMsg respMsg)
                        throws RemoteException {
                    MLog.i(TAG, "querySongList:" + result + " " + respCode + " " + extra);
                    // Any nonzero transport result counts as failure, and respMsg is not read in
                    // that case.
                    if (result != 0) {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                        return;
                    }

                    byte[] bytes = respMsg.getData();
                    // The body is decoded with the platform default charset.
                    String json = new String(bytes);
                    SongControlJsonInfo response = new SongControlJsonInfo(json, songIds);
                    // Server code 0 means success; any other code gives the callback false and a
                    // null list.
                    if (response.getCode() == 0) {
                        ArrayList<SongControlInfo> data = response.getData();
                        if (callback != null) {
                            callback.onResult(true, data);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                    // Reporting happens after the callback for both success and error server
                    // codes, but not for transport failures, which returned earlier.
                    ResponseHelper.report(response.getCode(), respMsg);
                }

                // State changes are ignored; only onResult drives the callback.
                @Override
                public void handleState(int state) throws RemoteException {

                }
            });
        } catch (Exception e) {
            // If sending throws, the error is logged and the callback reports failure.
            MLog.e(TAG, e);
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Receives true with the parsed list when the server code is 0, otherwise false with null.
     */
    public interface SongControlQueryCallback {
        void onResult(boolean result, ArrayList<SongControlInfo> songList);
    }
}
