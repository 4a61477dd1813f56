/*
 * Callbacks the render views run after their own create, resize and draw steps.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect;

public interface OnSurfaceChangeListener {
  void onSurfaceCreated();

  void onSurfaceChanged(
          int width,
          int height);

  void onDrawFrame();
}
