// Stand-in for the face SDK's camera listener (com.tencent.could.aicamare.callback): receives the
// camera's preview frames.
package com.tencent.could.aicamare.callback;

public interface CameraEventListener {
    void onDataFrameCallBack(byte[] data);
}
