/*
 * Runs as a ConnectionTask: run() opens an HttpURLConnection to the tag and writes the headers and
 * any body. It reads the status and, for a 2xx status, the whole body. States pass through
 * notifyState and the outcome through result, and both skip a null listener. result also stays
 * silent once the task is cancelled. Timeouts and other I/O failures become timeout or error
 * results with no HTTP code, and the finally block disconnects any connection that was opened.
 */
package network;

import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.conn.ConnectionListener;
import com.tencent.qqmusicplayerprocess.conn.ConnectionTask;
import com.tencent.qqmusicplayerprocess.conn.OnResultListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request of the connection service over HTTP: the message's tag is the address, its
 * method, headers and body (or raw data) go as given. The listener hears the states
 * (ConnectionListener's STATUS_*) and then onResult(state, HTTP code, error, response), the
 * response carrying the message's code and the body received.
 */
public class RequestTask extends ConnectionTask {
    /**
     * The same limit applies to both the connect and the read timeout, 20 seconds each.
     */
    private static final int TIMEOUT_MS = 20000;
    private final RequestMsg requestMsg;
    private final OnResultListener listener;

    public RequestTask(RequestMsg requestMsg, OnResultListener listener) {
        this.requestMsg = requestMsg;
        this.listener = listener;
    }

    @Override
    protected void run() throws RemoteException {
        notifyState(ConnectionListener.STATUS_CONNECTING);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestMsg.getTag()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            String method = requestMsg.getMethod() != null ? requestMsg.getMethod() : "POST";
            connection.setRequestMethod(method);
            if (requestMsg.getHeaders() != null) {
                for (Map.Entry<String, String> header : requestMsg.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Raw data takes precedence over the string body, and the string is sent as UTF-8
            // bytes only when there is no data.
            byte[] body = requestMsg.getData();
            if (body == null && requestMsg.getBody() != null) {
                body = requestMsg.getBody().getBytes(StandardCharsets.UTF_8);
            }
            // For GET the body is dropped, so a GET goes out with no content.
            if (body != null && !"GET".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int httpCode = connection.getResponseCode();
            notifyState(ConnectionListener.STATUS_CONNETED);
            // A task cancelled while waiting for the response stops here with no result, after the
            // connected state has already been sent.
            if (isCancelled()) {
                return;
            }
            // Any non-2xx code ends as a server error carrying that code and no response. For
            // example, 404 gives 404 / 100 = 4.
            if (httpCode / 100 != 2) {
                result(ConnectionListener.CONN_SERVER_ERROR, httpCode, ConnectionListener.CONN_ERROR_PROTOCOL, null);
                return;
            }
            ResponseMsg response = new ResponseMsg();
            // The response carries the request message's code, not the HTTP status.
            response.setCode(requestMsg.getCode());
            try (InputStream in = connection.getInputStream()) {
                response.setData(readAll(in));
            }
            notifyState(ConnectionListener.STATUS_DOWNLOADED);
            result(ConnectionListener.CONN_OK, httpCode, ConnectionListener.CONN_ERROR_NONE, response);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is itself an IOException, so it must be caught first to be
            // reported as a timeout.
            result(ConnectionListener.CONN_TIMEOUT, ConnectionListener.CONN_RESPCODE_INIT, ConnectionListener.CONN_ERROR_TIMEOUT, null);
        } catch (IOException e) {
            result(ConnectionListener.CONN_ERROR, ConnectionListener.CONN_RESPCODE_INIT, ConnectionListener.CONN_ERROR_IO, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyState(int state) throws RemoteException {
        if (listener != null) {
            listener.handleState(state);
        }
    }

    private void result(int state, int httpCode, int error, ResponseMsg response) throws RemoteException {
        if (listener != null && !isCancelled()) {
            listener.onResult(state, httpCode, error, response);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Reading stops only at stream end, because read on a non-empty buffer returns at least
        // one byte or -1.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
