/*
 * Holds a brief crash record (id, exception time, stack hash, upload and merge state) and orders
 * records by exception time, earliest first, unless a SwordProxy switch bit lets the proxy supply
 * the comparison result.
 */
package com.lordaren.fireeye.crash.crashmodule;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrashBean implements Comparable<CrashBean> {
   public long id = -1L, exceptionTime = -1L;
   public String stackHash = null;
   public boolean isUploaded = false, isMerged = false;
   public int uploadCount = 0;

   @Override
   public int compareTo(CrashBean crash) {
      byte[] switches7 = SwordSwitches.switches7;
      if (switches7 != null && (switches7[563] >> 3 & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyOneArg(crash, this, 71708);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (crash != null) {
         long subResult = this.exceptionTime - crash.exceptionTime;

         if (subResult > 0)
            return 1;
         else if (subResult < 0)
            return -1;

         return 0;
      }
      // A null argument makes this record compare as greater.
      return 1;
   }
}
