/*
 * Camera preview callback that hands each frame to the holder's current event listener. Unlike the
 * buffered variant, it never adds the byte array back to the camera. It therefore relies on the
 * camera supplying frames itself rather than drawing on added buffers.
 */
package com.tencent.could.aicamare;

import android.hardware.Camera;

import com.tencent.could.aicamare.callback.CameraEventListener;
import com.tencent.could.aicamare.util.CameraLogger;

public class SimplePreviewCallback implements Camera.PreviewCallback {

  public final CameraHolder holder;
  public final Camera currentCamera;

  public SimplePreviewCallback(final CameraHolder cameraHolder, final Camera camera) {
    this.holder = cameraHolder;
    this.currentCamera = camera;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (currentCamera == null) {
      CameraLogger.logError("CameraHolderImp", "currentCamera is null!", holder.logOption);
      return;
    }
    // The listener is read once per frame, so a listener set or cleared on the holder takes effect
    // on the next frame.
    CameraEventListener listener = holder.cameraEventListener;
    if (listener != null) {
      listener.onDataFrameCallBack(data);
    }
  }
}
