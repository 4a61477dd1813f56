/*
 * Posts one event as UTF-8 JSON text to the server URL given at construction and passes the
 * outcome to the callback: onSuccess with the reply body, or onFail with a non-200 status and its
 * message, or with -1 and the error text when anything throws.
 */
package com.tencent.mid.core;

import com.tencent.mid.api.MidCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends MID events to the MID server as JSON and hands the reply to the callback.
 */
class RequestManager {
    private final String serverUrl;

    RequestManager(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    void sendRequest(BaseEvent event, MidCallback callback) {
        HttpURLConnection conn = null;
        try {
            // The body is encoded before any connection opens, so an encoding failure reaches
            // onFail(-1) without network work.
            byte[] body = event.encode(null).toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Only 200 counts as success; another 2xx code such as 204 goes to onFail.
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFail(code, conn.getResponseMessage());
                return;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            // readLine drops line breaks, so a multi-line reply reaches onSuccess joined into one
            // line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            callback.onSuccess(sb.toString());
        } catch (Throwable e) {
            callback.onFail(-1, e.toString());
        } finally {
            // Runs on every path, including the early return after a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
