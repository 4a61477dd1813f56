// Stand-in for the face-liveness SDK (com.tencent.youtu): the liveness module's callback for its
// web-socket connection.
package com.tencent.youtu.sdkkitframework.liveness.module;

import com.tencent.youtu.sdkkitframework.liveness.net.WebSocketClient;

import okhttp3.Response;

public class LivenessModule {
    public interface ModuleCallback extends WebSocketClient.ResultListener {
        void onConnected();

        void onFailure(Throwable t, Response response);

        void onClosed();

        void onError(int code, String message);

        void onResponse(byte[] message, String method, byte msgType);
    }
}
