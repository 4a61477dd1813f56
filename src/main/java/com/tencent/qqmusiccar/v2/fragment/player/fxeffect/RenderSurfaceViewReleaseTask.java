/*
 * Runnable that calls release on its surfaceView, which must be assigned before run or a
 * NullPointerException follows; the proxy guard can skip the call.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class RenderSurfaceViewReleaseTask
        implements
        Runnable {
  RenderSurfaceView surfaceView;

  @Override
  public void run() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[340] >> 6 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36327).isSupported)) {
      return;
    }
    this.surfaceView.release();
  }
}
