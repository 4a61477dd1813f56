/*
 * Builds a statistics record for command 84 that reports the volume under the app's root path in
 * megabytes, with cache and song sizes fixed at 0, and it finishes the record inside the
 * constructor.
 */
package com.tencent.qqmusiccommon.statistics;

import android.os.StatFs;

import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;

public class UserSpaceStatics extends StaticsXmlBuilder
{
  private final String cacheSpaceKey = "cachespace ";//缓存空间
  private final String remainSpaceKey = "remainspace ";//剩余空间
  private final String totalSpaceKey = "totalspace ";//总空间
  private final String songSpaceKey = "songspace ";//大小

  public UserSpaceStatics()
  {
    super(84);
    putInt("cachespace ", 0);
    putInt("songspace ", 0);

    putLong("totalspace ", getTotalSpace());
    putLong("remainspace ", getRemainSpace());
    endBuild();
  }

  //返回一个剩余空间的单位是M
  private long getRemainSpace()
  {
    long remainSpace = 0L;
    // When bit 4 of switches3[1383] is set and the proxy reports support, the proxied value is
    // returned instead of reading the file system.
    if((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1383] >> 4 & 0x1) > 0)) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33469);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    StatFs stat = new StatFs(NewFilePathConfig.INSTANCE.getRootPath(MusicApplication.getContext()));
    // Block size is widened to long before the multiply so large volumes don't overflow int:
    // 4096-byte blocks × 2,621,440 available gives 10,737,418,240 bytes, which divides down to
    // 10240 MB.
    remainSpace = (long) stat.getBlockSize() * stat.getAvailableBlocks() / 1024L / 1024L;
    return remainSpace;
  }

  //返回一个总空间，单位是M
  private long getTotalSpace()
  {
    long totalSpace = 0L;
    if((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1383] >> 5 & 0x1) > 0)) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33470);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    StatFs fs = new StatFs(NewFilePathConfig.INSTANCE.getRootPath(MusicApplication.getContext()));
    // Same integer-division arithmetic but over every block rather than only available ones, so
    // any remainder under 1 MB is dropped.
    totalSpace = (long) fs.getBlockSize() * fs.getBlockCount() / 1024L / 1024L;
    return totalSpace;
  }
}
