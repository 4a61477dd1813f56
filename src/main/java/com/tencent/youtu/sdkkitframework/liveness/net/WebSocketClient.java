/*
 * Builds and parses the binary frames of a WebSocket link, and passes connection events and
 * decoded replies to the listener, which it casts to ModuleCallback. makeMessage frames an
 * outgoing packet as a type byte, a little-endian method-name length, the method name and the
 * payload; sendPacket sends it and adds its size to a running byte count. Each incoming binary
 * frame starts with a crypto byte; when that byte is 2, the rest is decrypted with the crypto
 * session before the same type, length and method layout is unpacked. sendPacket dereferences
 * socket, so socket must be assigned before any send.
 */
package com.tencent.youtu.sdkkitframework.liveness.net;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import com.tencent.youtu.sdkkitframework.liveness.common.Logger2;
import com.tencent.youtu.sdkkitframework.liveness.module.CryptoSession;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessModule.ModuleCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class WebSocketClient {

    private static final String TAG = "c";
    public OkHttpClient client;
    public Request request;
    public WebSocket socket;
    public ResultListener listener;
    public CryptoSession crypto;
    public long totalBytes = 0;
    /**
     * When true, onFailure neither logs nor notifies the listener, so failures during a deliberate
     * shutdown stay silent.
     */
    public boolean closing;
    /**
     * Each event reaches the listener only when listener is non-null, and text frames are only
     * logged.
     */
    public final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Logger2.debug(TAG, "【WS】WebSocketListener onOpen");
            if (listener != null) {
                ((ModuleCallback) listener).onConnected();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            if (!closing) {
                Logger2.error(TAG, "【WS】WebSocketListener onFailure" + response, t);
                if (listener != null) {
                    ((ModuleCallback) listener).onFailure(t, response);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Logger2.debug(TAG, "【WS】WebSocketListener onClosing");
            // Replies with a normal close so the handshake completes and onClosed follows.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Logger2.debug(TAG, "【WS】WebSocketListener onClosed");
            if (listener != null) {
                ((ModuleCallback) listener).onClosed();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Logger2.debug(TAG, "【WS】WebSocketListener onMessage string:" + text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            byte[] respData = bytes.toByteArray();
            // An empty frame is reported as error -1000014; otherwise the crypto byte is split off
            // and the rest becomes the body.
            if (respData.length == 0) {
                Logger2.debug(TAG, "【WS】WebSocketListener onMessage respData is null");
                if (listener != null) {
                    ((ModuleCallback) listener).onError(-1000014, "response is null");
                }
                return;
            }
            // 字节0：加密类型，2 表示其后的数据需要先解密
            byte cryptoType = respData[0];
            byte[] body = Arrays.copyOfRange(respData, 1, respData.length);
            // Any crypto byte other than 2 passes the body through unchanged; with type 2 and no
            // crypto session the frame is dropped with -1000017.
            if (cryptoType == 2) {
                if (null != crypto) {
                    try {
                        body = crypto.cipher.decrypt(crypto.key, crypto.iv, body);
                    } catch (Exception e) {
                        Logger2.error(TAG, "【WS】onMessage decrypt error:", e);
                        if (listener != null) {
                            ((ModuleCallback) listener).onError(-1000016, "decrypt error");
                        }
                        return;
                    }
                } else {
                    if (listener != null) {
                        Logger2.debug(TAG, "【WS】onMessage netFetchData is null");
                        ((ModuleCallback) listener).onError(-1000017, "onMessage fetch data is null");
                    }
                    return;
                }
            }

            // Five bytes is the smallest header, one type byte plus four length bytes; a null
            // result from decrypt is reported as length 0.
            if (body == null || body.length < 5) {
                if (listener != null) {
                    ((ModuleCallback) listener).onError(-1000018, "onMessage resp data len so short:" + (body == null ? 0 : body.length));
                }
                return;
            }

            // 字节0：消息类型；字节1-4：方法名长度（小端序）；随后为方法名和业务数据
            byte msgType = body[0];
            byte[] lenBytes = Arrays.copyOfRange(body, 1, 5);
            // Masking with 0x0ff stops sign extension of bytes above 0x7F; for example, length
            // bytes 05 00 00 00 give method_len 5.
            int method_len = (lenBytes[3] & 0x0ff) << 24;
            method_len |= (lenBytes[2] & 0x0ff) << 16;
            method_len |= (lenBytes[1] & 0x0ff) << 8;
            method_len |= lenBytes[0] & 0x0ff;
            // A top length byte above 0x7F makes the int negative, so it is rejected here along
            // with a length longer than the remaining bytes; a 12-byte body allows method_len up
            // to 7.
            if (method_len <= 0 || method_len > body.length - 5) {
                if (listener != null) {
                    ((ModuleCallback) listener).onError(-1000018, "onMessage resp data len so short:" + body.length + "methodLength:" + method_len);
                }
                return;
            }
            int headerEnd = method_len + 5;
            // Uses the platform default charset, the same one makeMessage uses with getBytes().
            String method = new String(Arrays.copyOfRange(body, 5, headerEnd));
            // Whatever follows the method name is the payload, which may be empty.
            byte[] message = Arrays.copyOfRange(body, headerEnd, body.length);

            Logger2.debug(TAG, "【WS】onMessage method:" + method + "| message len:" + message.length);
            if (listener != null) {
                ((ModuleCallback) listener).onResponse(message, method, msgType);
            }
        }
    };

    /**
     * Returns null for a null or empty method; type 1, method "ab" and 3 data bytes give 10 bytes:
     * 01, 02 00 00 00, 'a' 'b', then the data.
     */
    public byte[] makeMessage(byte[] data, int type, String method) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        byte networkMsgType = (byte) type;
        byte[]  methodByte  = method.getBytes();
        byte[]  len         = {(byte) (methodByte.length & 0xFF),
                (byte) (methodByte.length >> 8 & 0xFF),
                (byte) (methodByte.length >> 16 & 0xFF),
                (byte) (methodByte.length >> 24 & 0xFF)};
        // Null and empty data both give a header-only packet.
        int messageLen = data != null && data.length != 0 ? data.length : 0;
        byte[] sendPacket = new byte[1 + 4 + methodByte.length + messageLen];
        ByteBuffer wrap = ByteBuffer.wrap(sendPacket);
        wrap.put(networkMsgType);
        wrap.put(len);
        wrap.put(methodByte);
        if (messageLen != 0) {
            wrap.put(data);
        }
        // array() returns the same backing array, which is already completely filled.
        sendPacket = wrap.array();
        Logger2.debug(TAG, "【WS】makeMessage 【method】" + method + " message len=" + messageLen + " methodLength=" + methodByte.length + " dataLen=" + sendPacket.length);
        return sendPacket;
    }

    /**
     * Returns false for a null or empty packet; otherwise it counts the bytes before sending, so a
     * send that returns false is still counted.
     */
    public boolean sendPacket(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return false;
        }
        totalBytes += packet.length;
        Logger2.info(TAG, "[SIZE]network package total size:" + totalBytes / 1024f + "KB");
        // OkHttp's send returns false when the message cannot be queued, for example while the
        // socket is closing.
        return socket.send(ByteString.of(packet));
    }

    /**
     * Declares no methods, yet the callbacks cast the listener to ModuleCallback, so any assigned
     * listener must also implement ModuleCallback.
     */
    public interface ResultListener {
    }
}
