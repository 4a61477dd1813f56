/*
 * Camera preview callback for buffered preview. Each frame is handed to the holder's current event
 * listener, and the byte array is then given back to the camera so it can be filled again. With
 * buffered callbacks, no further frames come once the camera runs out of added buffers.
 */
package com.tencent.could.aicamare;

import android.hardware.Camera;

import com.tencent.could.aicamare.callback.CameraEventListener;
import com.tencent.could.aicamare.util.CameraLogger;

public class BufferedPreviewCallback implements Camera.PreviewCallback {

  public final CameraHolder holder;
  public final Camera currentCamera;

  public BufferedPreviewCallback(final CameraHolder cameraHolder, final Camera camera) {
    this.holder = cameraHolder;
    this.currentCamera = camera;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {

    // This early return skips giving the buffer back, so that buffer is not reused.
    if (currentCamera == null) {
      CameraLogger.logError("CameraHolderImp", "currentCamera is null!", holder.logOption);
      return;
    }
    // The listener is read once into a local, so a concurrent change to the holder cannot cause a
    // null call between the check and the use.
    CameraEventListener listener = holder.cameraEventListener;
    if (listener != null) {
      listener.onDataFrameCallBack(data);
    }
    // Return the frame buffer to the camera for reuse
    currentCamera.addCallbackBuffer(data);
  }
}
