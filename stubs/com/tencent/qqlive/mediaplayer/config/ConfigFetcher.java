// Stand-in for the TVK video player's config fetcher (config.ConfigFetcher): fetches a config text by HTTP GET.
package com.tencent.qqlive.mediaplayer.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfigFetcher {
    /** The answer's text; timeoutMs 0 keeps the connection's default timeouts. */
    public static String fetch(int cmd, String url, long timeoutMs) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no config url for cmd " + cmd);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (timeoutMs > 0) {
                conn.setConnectTimeout((int) timeoutMs);
                conn.setReadTimeout((int) timeoutMs);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("config cmd " + cmd + " answered " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
