/*
 * Base listener for download events. onFinish is abstract, while the state, data, start and header
 * callbacks default to doing nothing. Each default only reads its switch bit and may ask
 * SwordProxy. The if statement ends in an empty statement, so no local work follows either way.
 */
package com.tencent.qqmusic.qzdownloader;

import android.os.Bundle;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class DownloadServiceListener implements BaseDownloadServiceListener {
  public void handleState(int state) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[964] >> 1 & 0x1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(state), this, 52514).isSupported);
  }
  
  /**
   * Subclasses must implement this together with onDownloading and onUnFinish, which come from the
   * interface.
   */
  public abstract void onFinish(int resultCode, int errorCode, int detailCode, Bundle bundle);
  
  /**
   * DownloadServiceExtendsListener overrides this as final to pass each chunk on with an offset.
   */
  public void onDownloadData(Bundle bundle, byte[] data, int length) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[964] >> 2 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { bundle, data, Integer.valueOf(length) }, this, 52515).isSupported);
  }
  
  public void onDownloadStart() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[964] >> 3 & 0x1) <= 0 || !SwordProxy.proxyOneArg(null, this, 52516).isSupported);
  }
  
  public void onHeaderReceived() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[964] >> 4 & 0x1) <= 0 || !SwordProxy.proxyOneArg(null, this, 52517).isSupported);
  }
}
