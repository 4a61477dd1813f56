/*
 * Runnable that calls release on its surfaceView, which must be assigned before run or a
 * NullPointerException follows; the proxy guard may skip it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.custom;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class CustomRenderTextureViewReleaseTask
        implements
        Runnable {
  CustomRenderTextureView surfaceView;

  @Override
  public void run() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[317] >> 4 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36141).isSupported)) {
      return;
    }
    this.surfaceView.release();
  }
}
