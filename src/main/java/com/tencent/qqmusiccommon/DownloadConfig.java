package com.tencent.qqmusiccommon;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadConfig {
  /**
   * Integer percent of progress against total, rounded toward zero.
   */
  public static String formatPercent(int progress, int total) {
    byte[] switches3 = SwordSwitches.switches3;
    if (switches3 != null && (switches3[1373] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{progress, total}, null, 33386);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    // progress 37 of total 200 gives 3700 / 200 = "18%"; a total of 0 gives "0%",
    // and the product is taken in long so a large progress does not overflow.
    if (total == 0) {
      return "0%";
    }
    String result = (long) progress * 100 / total + "%";
    return result;
  }
}
