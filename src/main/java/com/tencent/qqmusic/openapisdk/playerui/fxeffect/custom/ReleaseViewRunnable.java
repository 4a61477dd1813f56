/*
 * Runnable whose run method calls release on its view field. The view field must be assigned
 * before run, or a NullPointerException follows.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ReleaseViewRunnable implements Runnable {
  CustomRenderSurfaceView view;
  
  public void run() {
    byte[] switches6 = SwordSwitches.switches6;
    if (switches6 != null && (switches6[206] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57649).isSupported)
      return; 
    this.view.release();
  }
}
