/*
 * Adds a data callback that carries an offset. The final onDownloadData forwards each chunk to
 * handleDownloadData with offset -1, so subclasses override handleDownloadData rather than
 * onDownloadData.
 */
package com.tencent.qqmusic.qzdownloader;

import android.os.Bundle;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class DownloadServiceExtendsListener extends DownloadServiceListener {
  /**
   * The local body is empty, so without an override this only checks the switch bit and the proxy.
   */
  public void handleDownloadData(Bundle bundle, byte[] data, int length, long offset) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[963] >> 6 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{bundle, data, Integer.valueOf(length), Long.valueOf(offset)}, this, 52511).isSupported) {
      return;
    }
  }
  
  /**
   * Final, so the forwarding with offset -1 cannot be bypassed. It is skipped only when bit 5 of
   * switches5[963] is set and the proxy handles the call.
   */
  @Override
  public final void onDownloadData(Bundle bundle, byte[] data, int length) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[963] >> 5 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{bundle, data, Integer.valueOf(length)}, this, 52510).isSupported)
      handleDownloadData(bundle, data, length, -1L); 
  }
}
