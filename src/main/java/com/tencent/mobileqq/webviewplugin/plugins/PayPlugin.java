/*
 * Answers the page's updateSongsFlag call by reading song ids from a JSON argument and starting an
 * async refresh of their paid state. Nothing is handled while proxy is null, and any other event
 * name is left unhandled.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.qqmusiccar.business.pay.UserPay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPlugin extends WebViewPlugin {

    @Override
    protected boolean dispatchJsCall(String URL, String pkgName, String eventName, String... args) {
        boolean handled = false;
        if (proxy != null) {
            String callback = getCallbackFromUrl(URL);
            switch (eventName) {
                case "updateSongsFlag":
                    handled = updateSongs(callback, args);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    private boolean updateSongs(String callback, String... args) {
        // Only the first argument is read; a null or empty argument list reports the call as not
        // handled.
        if (args == null || args.length <= 0) {
            return false;
        }
        boolean handled = false;
        List<Long> songList = new ArrayList<>();
        // Bad JSON or a non-numeric id stops parsing, but ids read before the failure stay in
        // songList.
        try {
            String result = args[0];
            JSONObject temp = new JSONObject(result);
            if (temp.has("songlist")) {
                JSONArray songs = temp.getJSONArray("songlist");
                for (int i = 0; i < songs.length(); i++) {
                    long songId = songs.getLong(i);
                    songList.add(songId);
                }
            }
        } catch (Throwable th) {
            // ignore
        }
        // No reply is sent when no id was read, e.g. for {"songlist":[]} or a missing key, so the
        // call counts as unhandled.
        if (!songList.isEmpty()) {
            UserPay.refreshSongListAsync(songList);
            JSONObject data = new JSONObject();
            callJs(callback, buildDataResult(data));
            handled = true;
        }
        return handled;
    }
}
