/*
 * Static checks and small edits on song objects: a support test on numeric type codes, a support
 * check on open API songs, hiding the album for pure URL song types, and keeping a player song's
 * quality consistent with its bitrate. The first two methods first test a bit of
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported, they
 * return the proxy's result instead of running their own body.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongInfoUtil {

  public static boolean isSupportedType(int type) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[289] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(type, null, 2314);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Only these six codes count as supported, and isOnlineType returns this same answer. Adding
    // or removing a code here changes both methods.
    switch (type) {
      case 2:
      case 6:
      case 8:
      case 111:
      case 112:
      case 113:
        return true;
      default:
        return false;
    }
  }

  /**
   * 是否为支持的歌曲
   *
   * @param songInfo
   * @return
   */
  public static boolean isSupportedSong(SongInfo songInfo) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[289] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 2315);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Outside the proxied path, the answer is false for every song, null included.
    return false;
  }

  /** Online songs are the supported server song types. */
  public static boolean isOnlineType(int type) {
    return isSupportedType(type);
  }

  /** Pure URL songs carry no album of their own, so none is shown for them. */
  public static boolean shouldHideAlbum(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
    int type = song.getType();
    return type == SongType.SONGTYPE_PURE_URL || type == SongType.SONGTYPE_PURE_URL_SERVER;
  }

  /** Stores quality and bitrate together. */
  public static void applyQuality(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song, int quality, int bitrate) {
    song.getBasicPro().setQuality(quality).setBitrate(bitrate);
  }

  /** Fills a missing quality from the stored bitrate. */
  public static void ensureQuality(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
    // Quality is derived only when a positive bitrate is stored and quality is still 0. For
    // example, with bitrate 320 and quality 0, quality becomes fromBitRate(320). With bitrate 0,
    // or with any non-zero quality already set, nothing changes, even if the stored quality
    // disagrees with the bitrate.
    int bitrate = song.getBasicPro().getBitrate();
    if (bitrate > 0 && song.getBasicPro().getQuality() == 0) {
      song.getBasicPro().setQuality(com.tencent.qqmusic.urlmanager.SongQualityHelperKt.fromBitRate(bitrate));
    }
  }
}
