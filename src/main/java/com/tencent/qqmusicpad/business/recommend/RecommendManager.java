package com.tencent.qqmusicpad.business.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;
import com.tencent.qqmusicpad.MusicApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.InflaterInputStream;

/**
 * The recommended apps of the settings' about screen (slot 31): the app list file of
 * {@link QQMusicConfig#getRecommendAppUrl()} (zlib-packed JSON: an array of apps, each with its
 * packageName), fetched off the main thread. The last list is kept in the app's preferences, so that
 * it is there before the next answer comes. The screen's handler is told how it went: 0 when a list
 * came, -1 when it did not.
 */
public class RecommendManager {

    private static final String TAG = "RecommendManager";
    private static final String PREFERENCES = "recommend";
    private static final String KEY_LIST = "list";

    private Handler handler;
    private List<RecommendItem> recommendList = Collections.emptyList();

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Reads the list kept from the last answer. */
    public void initData() {
        String list = preferences().getString(KEY_LIST, null);
        if (list != null) {
            setList(list);
        }
    }

    /** Fetches the list. */
    public void requestData() {
        PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                String list = fetch(QQMusicConfig.getRecommendAppUrl());
                boolean ok = list != null && setList(list);
                if (ok) {
                    preferences().edit().putString(KEY_LIST, list).apply();
                }
                notifyHandler(ok ? 0 : -1);
                return null;
            }
        });
    }

    public synchronized List<RecommendItem> getRecommendList() {
        return recommendList;
    }

    private SharedPreferences preferences() {
        return MusicApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String fetch(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = new InflaterInputStream(connection.getInputStream())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            MLog.e(TAG, "fetch failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Takes the apps of the list's JSON; false when it can't be read. */
    private boolean setList(String json) {
        List<RecommendItem> list = new ArrayList<>();
        try {
            JSONArray apps = new JSONArray(json);
            for (int i = 0; i < apps.length(); i++) {
                RecommendItem item = new RecommendItem();
                item.packageName = apps.getJSONObject(i).optString("packageName");
                item.name = apps.getJSONObject(i).optString("name");
                item.iconUrl = apps.getJSONObject(i).optString("iconUrl");
                item.downloadUrl = apps.getJSONObject(i).optString("downloadUrl");
                list.add(item);
            }
        } catch (JSONException e) {
            MLog.e(TAG, "bad list: " + e.getMessage());
            return false;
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
}
