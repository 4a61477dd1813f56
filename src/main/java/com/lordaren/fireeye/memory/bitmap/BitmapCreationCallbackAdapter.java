/*
 * Implements both BitmapCreationCallback methods with bodies that do nothing beyond a
 * SwordSwitches check and a SwordProxy call. A subclass can therefore override only the callback
 * it needs and inherit an empty version of the other.
 */
package com.lordaren.fireeye.memory.bitmap;

import android.graphics.Bitmap;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/** Useful for if you only care about {@link BitmapCreationCallback#onBitmapCreated(Bitmap, String, Exception)} */
public class BitmapCreationCallbackAdapter implements BitmapCreationCallback {

  @Override
  public void onBitmapCreated(Bitmap bitmap, String tag, Exception excep) {
    byte[] switches6 = SwordSwitches.switches6;
    if (switches6 != null && ((switches6[1344]) >> 7 & 1) > 0) {
      boolean isSupported = SwordProxy.proxyMoreArgs(new Object[]{bitmap, tag, excep}, this, 66760).isSupported;
    }
  }

  @Override
  public void onCompleted() {
    byte[] switches6 = SwordSwitches.switches6;
    if (switches6 != null && ((switches6[1345]) & 1) > 0) {
      boolean isSupported = SwordProxy.proxyOneArg(null, this, 66761).isSupported;
    }
  }
}
