// Stand-in for the crash SDK's uploader (comm.upload.UploadManager): POSTs a JCE-coded request package to the report url (the alternative url when the first fails), one upload of a module at a time, and tells its listener.
package com.lordaren.fireeye.crash.comm.upload;

import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.crash.protocol.fireeye.ResponsePkg;
import com.qq.taf.jce.JceInputStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class UploadManager {
    private static UploadManager instance;
    private final Set<Integer> running = new HashSet<>();

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /** Whether no upload of the module is running. */
    public synchronized boolean checkShouldUpload(int module) {
        return !running.contains(module);
    }

    /** Uploads on the calling thread after the delay; force uploads even while another of the module runs. */
    public void postSyncUploadTask(int module, RequestPkg pkg, String url, String urlAlt, UploadListener listener, long delayMillis, boolean force) {
        if (!force && !checkShouldUpload(module)) {
            return;
        }
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        upload(module, pkg, url, urlAlt, listener);
    }

    public void postAsyncUploadTask(int module, RequestPkg pkg, String url, String urlAlt, UploadListener listener, boolean force) {
        if (!force && !checkShouldUpload(module)) {
            return;
        }
        AsyncTaskHandler.getInstance().postANomalTask(() -> upload(module, pkg, url, urlAlt, listener));
    }

    private void upload(int module, RequestPkg pkg, String url, String urlAlt, UploadListener listener) {
        synchronized (this) {
            running.add(module);
        }
        try {
            if (listener != null) {
                listener.onUploadStart(module);
            }
            byte[] body = pkg.toByteArray();
            String error = null;
            for (String target : new String[]{url, urlAlt}) {
                if (target == null || target.isEmpty()) {
                    continue;
                }
                try {
                    byte[] reply = post(target, body);
                    ResponsePkg resp = new ResponsePkg();
                    resp.readFrom(new JceInputStream(reply));
                    if (listener != null) {
                        listener.onUploadEnd(module, resp, body.length, reply.length, resp.result == 0, null);
                    }
                    return;
                } catch (Exception e) {
                    error = e.toString();
                }
            }
            if (listener != null) {
                listener.onUploadEnd(module, null, body.length, 0, false, error == null ? "no report url" : error);
            }
        } finally {
            synchronized (this) {
                running.remove(module);
            }
        }
    }

    private static byte[] post(String target, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                return buf.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }
}
