/*
 * Supplies the play-URL template, starting with a built-in default and replacing it with a value
 * read from a remote JSON config. The first getUrlTemplate call runs fetchConfig. That call marks
 * fetchState as in progress, hands the HTTP request and parse to the given executor, and returns
 * the default without waiting. The background task ends by storing playAudioUrl in cachedTemplate
 * and marking success, or by marking failure. Both public-facing methods lock the single instance,
 * so a state check and a template read see matching values.
 */
package com.tencent.qqmusic.streaming;

import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.streaming.util.StreamUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlTemplateFetcher {
    private static final UrlTemplateFetcher instance = new UrlTemplateFetcher();

    /**
     * When bit 7 of byte 281 is set, the shift-and-mask still works on the negative byte: 0x80 is
     * -128, shifts to -1 and masks to 1. If SwordProxy then reports the call as supported, its
     * result replaces the shared instance.
     */
    public static UrlTemplateFetcher getInstance() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[281] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 80656);
            if (proxyOneArg.isSupported) {
                return (UrlTemplateFetcher) proxyOneArg.result;
            }
        }
        return instance;
    }

    private static final String TAG = "UrlTemplateFetcher";

    /**
     * Holds {$name} placeholders such as {$songid}; nothing in this class fills them in.
     */
    private static final String defaultTemplate = "http://play.example/rsc/fcgi-bin/fcg_pyq_play.fcg?"
            + "songid={$songid}&songmid={$songmid}&songtype={$songtype}&"
            + "fromtag={$fromtag}&uin={$uin}&code={$code}&nettype={$nettype}"
            + "&os={$os}&appname={$appname}";

    @Nullable
    private String cachedTemplate;

    /**
     * 0 means not started, 1 means a request is in flight, 2 means success with a non-empty
     * cachedTemplate, and 3 means failure at any step.
     */
    private int fetchState = 0;

    private final URL configUrl;

    private UrlTemplateFetcher() {
        URL url;
        try {
            url = new URL("https://static.example/music/photo/config/qmapiurljson.txt");
        } catch (MalformedURLException e) {
            // A malformed address leaves configUrl null instead of letting the exception escape
            // the static initializer that builds the shared instance.
            url = null;
        }
        configUrl = url;
    }

    public synchronized String getUrlTemplate(@NonNull QMThreadExecutor executor) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[282] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(executor, this, 80658);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Never blocks on the network. State 0 starts a fetch and returns the default, and state 1
        // keeps returning the default. State 2 returns the fetched template. State 3 returns an
        // earlier fetched template if one is still cached, else the default.
        switch (fetchState) {
            case 0:
                fetchConfig(executor);
                return defaultTemplate;
            case 1:
                return defaultTemplate;
            case 2:
                return cachedTemplate;
            default:
                return TextUtils.isEmpty(cachedTemplate) ? defaultTemplate : cachedTemplate;
        }
    }

    /**
     * Locking the same monitor as getUrlTemplate makes the check-then-set of fetchState atomic, so
     * two callers cannot both start a fetch. Reentrancy lets getUrlTemplate call this while
     * holding the lock. Calls in state 0, 2 or 3 start a new fetch.
     */
    synchronized void fetchConfig(@NonNull QMThreadExecutor executor) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[282] & 1) > 0)) {
            if (SwordProxy.proxyOneArg(executor, this, 80657).isSupported) {
                return;
            }
        }

        if (fetchState == 1) {
            return;
        }
        fetchState = 1;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bArr = SwordSwitches.switches8;
                if (bArr != null && ((bArr[281] >> 6) & 1) > 0 && SwordProxy.proxyOneArg((Object) null, this, 80655).isSupported) {
                    return;
                }

                HttpURLConnection connection;
                try {
                    // If opening the connection fails there is nothing to disconnect, so the task
                    // only logs and marks failure.
                    connection = (HttpURLConnection) UrlConnectionProxy.openConnection(configUrl);
                } catch (IOException e) {
                    Logger.error(TAG, "failed to connect: " + configUrl, e);
                    fetchState = 3;
                    return;
                }
                try {
                    int code = UrlConnectionProxy.getResponseCode(connection);
                    // Any status other than 200, such as 404 or 500, marks failure and closes the
                    // connection before any body is read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        fetchState = 3;
                        Logger.error(TAG, "bad response: " + code);
                        connection.disconnect();
                        return;
                    }
                } catch (IOException e) {
                    fetchState = 3;
                    Logger.error(TAG, "failed to get response!", e);
                    connection.disconnect();
                    return;
                }

                InputStream inputStream;
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    fetchState = 3;
                    Logger.error(TAG, "failed to get inputStream: " + configUrl, e);
                    connection.disconnect();
                    return;
                }

                String tmp = null;
                try {
                    // reads url_key.playAudioUrl from the config JSON
                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        // Other top-level keys are skipped with skipValue.
                        if ("url_key".equals(jsonReader.nextName())) {
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                if ("playAudioUrl".equals(jsonReader.nextName())) {
                                    // If playAudioUrl appears more than once inside url_key, the
                                    // last value wins. For example,
                                    // {"url_key":{"playAudioUrl":"a","x":1}} leaves tmp as "a" and
                                    // skips x.
                                    tmp = jsonReader.nextString();
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endObject();
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    // An empty or missing playAudioUrl marks the fetch as failed, and the
                    // default keeps being returned.
                    synchronized (UrlTemplateFetcher.this) {
                        if (!TextUtils.isEmpty(tmp)) {
                            cachedTemplate = tmp;
                            fetchState = 2;
                        } else {
                            fetchState = 3;
                        }
                    }
                } catch (Exception e) {
                    fetchState = 3;
                    Logger.error(TAG, "failed to parse response!", e);
                } finally {
                    // Runs on success and on parse failure alone; early returns above skip this
                    // and disconnect on their own.
                    StreamUtil.closeQuietly(inputStream);
                    connection.disconnect();
                }
            }
        }, null);
    }
}
