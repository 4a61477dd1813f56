package com.tencent.qqmusicplayerprocess.conn;

import android.content.Context;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A request answered from this device instead of the network: the message's tag names a local
 * file (a path, or a file: URI), whose bytes come back to the listener as the response data,
 * with the message's code. A file that cannot be read gives a local error and no response.
 */
public class LocalTask extends ConnectionTask {
    protected final Context context;
    protected final RequestMsg requestMsg;
    private final OnResultListener listener;

    public LocalTask(Context context, RequestMsg requestMsg, OnResultListener listener) {
        this.context = context;
        this.requestMsg = requestMsg;
        this.listener = listener;
    }

    @Override
    protected void run() throws RemoteException {
        byte[] data;
        try {
            data = readFile(requestMsg.getTag());
        } catch (IOException e) {
            if (listener != null) {
                listener.onResult(ConnectionListener.CONN_LOCAL_ERROR, ConnectionListener.CONN_RESPCODE_INIT, ConnectionListener.CONN_ERROR_IO, null);
            }
            return;
        }
        ResponseMsg response = new ResponseMsg();
        response.setCode(requestMsg.getCode());
        response.setData(convert(data));
        if (listener != null && !isCancelled()) {
            listener.onResult(ConnectionListener.CONN_OK, 200, ConnectionListener.CONN_ERROR_NONE, response);
        }
    }

    /**
     * The bytes as they go back to the client; as read here.
     */
    protected byte[] convert(byte[] data) throws RemoteException {
        return data;
    }

    private static byte[] readFile(String path) throws IOException {
        if (path == null) {
            throw new IOException("no file");
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
