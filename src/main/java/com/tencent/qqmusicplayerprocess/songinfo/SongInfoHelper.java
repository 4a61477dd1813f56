package com.tencent.qqmusicplayerprocess.songinfo;

import android.text.TextUtils;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.upgrade.QualityRange;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon;
import com.tencent.qqmusic.qplayer.core.player.AudioConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.youngmode.YoungModeAbility;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.storage.Util4File;

/**
 * Static helpers over the open API SongInfo. Each method first tests one SwordSwitches bit. When
 * that bit is set and SwordProxy reports the call supported, the proxy result is returned instead
 * of running the code below.
 */
public class SongInfoHelper {

  @Nullable
  public static SongInfo toSongInfo(@Nullable SongInfoGson songInfoGson) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[937] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfoGson, null, 41099);
      if (result.isSupported) {
        return (SongInfo) result.result;
      }
    }

    // Null input maps to null rather than an error, as the @Nullable contract allows.
    if (songInfoGson == null) {
      return null;
    }

    return SongInfoFactory.fromGson(songInfoGson);
  }

  /**
   * 更新歌曲信息
   *
   * @param oldSareSong 待更新歌曲
   * @param newSareSong 更新的歌曲信息
   * @return 是否更新成功
   */
  public static boolean updateSongInfo(SongInfo oldSareSong, SongInfo newSareSong) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[938] & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{oldSareSong, newSareSong}, null, 41105);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }

    // With no new data, the old song refreshes itself and that refresh result is returned.
    if (newSareSong == null) {
      return SongInfoExtKt.refreshSongInfo(oldSareSong);
    }

    // Fields are copied only when the old song's real id differs from the new song id. In every
    // case where new data is given, the method returns true.
    if (SongInfoExtKt.getRealSongId(oldSareSong) != newSareSong
        .getSongId()) {
      SongInfoExtKt.copySongInfo(newSareSong, oldSareSong);
    }

    return true;
  }

  public static int getBitrateForQuality(SongInfo song, String quality) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[938] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song, quality}, null, 41107);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // The requested quality string is passed through QualityRange for this song. The range's
    // resulting quality, not the raw string, picks the bitrate.
    QualityRange range = new QualityRange(song, quality);
    return AudioConfig.getBitRateForQuality(range.getQuality(), song);
  }

  public static int getMaxQuality(SongInfo song) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[938] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(song, null, 41106);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // The value returned as the maximum comes from the single-argument QualityRange for this song.
    QualityRange range = new QualityRange(song);
    return range.getQuality();
  }

  /**
   * 判断 songInfo 是否可以播放
   * @param songInfo 需要进行播放判断的songInfo
   * @return  是否可以播放
   */
  public static boolean isPlayableSong(SongInfo songInfo) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[937] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 41104);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }

    //是否可用
    if (!SongInfoExtKt.isUsable(songInfo)) {
      return false;
    }

    // A usable song is still unplayable if it is forbidden, restricted or unsupported; any one of
    // the three is enough.
    return !(SongInfoExtKt.isForbidden(songInfo) || SongInfoExtKt.isRestricted(songInfo) || SongInfoExtKt
        .isUnsupported(songInfo));
  }

  /** Opposite of {@link #isPlayableSong}; a missing song counts as unplayable. */
  public static boolean isUnplayable(@Nullable SongInfo songInfo) {
    return songInfo == null || !isPlayableSong(songInfo);
  }

  /** Whether the song is a local song whose file is no longer on the device. */
  public static boolean isLocalFileUnavailable(@Nullable SongInfo songInfo) {
    return songInfo != null && songInfo.isLocalSong() && !Util4File.isExists(songInfo.getFilePath());
  }

  /**
   * Whether the song can't be cached for offline play: a local file, a WeiYun cloud song or a
   * song that can't be played.
   */
  public static boolean isNotCacheable(SongInfo songInfo) {
    if (songInfo == null) {
      return true;
    }
    return songInfo.isLocalSong() || songInfo.isWeiYunOuterSong() || !isPlayableSong(songInfo);
  }

  /** The "fid" column value of a song row: the song key packed from id, album id and type (packSongKey). */
  public static long getFid(long songId, int typeId, int albumId) {
    return packSongKey(songId, albumId, typeId);
  }

  /** Whether the song may not be added to the favourites (see SongInfoExtKt.isFavoriteBlocked). */
  public static boolean isFavForbidden(SongInfo songInfo) {
    return SongInfoExtKt.isFavoriteBlocked(songInfo);
  }

  /**
   * 是否是VIP歌曲
   */
  public static boolean isVipSong(SongInfo song) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[937] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(song, null, 41100);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return song.isVipSong();
  }

  /**
   * 获取歌曲文件名
   *
   * @param songInfo songInfo
   * @return string
   */
  public static String getFileName(SongInfo songInfo) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[936] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 41095);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return Util4File.getFileNameWithoutExtension(songInfo.getFilePath());
  }

  /** The player song's special media mid (its try media mid, vs0), which names its file in place of the song mid; empty when it has none. */
  public static String getMediaMid(com.tencent.qqmusicplayerprocess.songinfo.SongInfo songInfo) {
    return songInfo == null ? "" : songInfo.getVs0();
  }

  /** The player song's try-play (30 s) url, from the open API song it carries; empty when it has none. */
  public static String getTry2PlayUrl(com.tencent.qqmusicplayerprocess.songinfo.SongInfo songInfo) {
    SongInfo sdkSongInfo = songInfo == null ? null : songInfo.getSdkSongInfo();
    String url = sdkSongInfo == null ? null : sdkSongInfo.getTry30Url();
    return url == null ? "" : url;
  }

  /** The player song's file name without its extension. */
  public static String getFileName(com.tencent.qqmusicplayerprocess.songinfo.SongInfo songInfo) {
    return Util4File.getFileNameWithoutExtension(songInfo.getFilePath());
  }

  /**
   * 根据歌曲文件路径获取路径字符串
   *
   * @param songInfo songInfo
   * @return string
   */
  public static String getFileBaseName(SongInfo songInfo) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[936] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 41096);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Returns the parent directory of the file path, not a file name.
    return Util4File.getParentPath(songInfo.getFilePath());
  }

  /**
   * 获取歌曲key,用法同songid
   *
   * @param songId songId
   * @return long
   */
  public static Long packSongId(long songId, int typeId) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[939] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songId, typeId}, null, 41116);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    // The type goes above bit 60 and the id is added below it. For example, typeId 1 with songId 5
    // gives 2^60 + 5 = 1152921504606846981. A typeId of 8 or more reaches the sign bit.
    return (((long) typeId) << 60L) + songId;
  }

  /**
   * 获取歌曲key,用法同songid
   *
   * @param songId songId
   * @param typeId typeId
   * @return one longValue
   */
  public static long packSongKey(long songId, long albumId, int typeId) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[938] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songId, albumId, typeId}, null, 41108);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    // The + binds tighter than <<, so this is ((albumId << 15) + typeId) << 45, then + songId. For
    // example, albumId 1, typeId 2 and songId 3 give 32770 << 45 + 3 = 1152991873351024643. Only
    // the low 19 bits of the album/type sum survive the shift.
    return ((albumId << 15) + typeId << 45) + songId;
  }

  /**
   * Whether the song can be kept in a list such as the recent-play list: it has an online song id
   * or a local file.
   */
  public static boolean isValidSong(SongInfo songInfo) {
    if (songInfo == null) {
      return false;
    }
    return songInfo.getSongId() > 0 || !TextUtils.isEmpty(songInfo.getFilePath());
  }

  /**
   * 是否可用歌曲
   *
   * @param songInfo songInfo
   * @return boolean
   */
  public static boolean isAvailableSong(SongInfo songInfo) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[939] & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 41113);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return SongInfoExtKt.isAvailable(songInfo);
  }

  /**
   * 是否是付费歌曲
   *
   * @param songInfo songInfo
   * @return boolean
   */
  public static boolean isPaidSong(SongInfo songInfo) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[939] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 41117);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }

    // A null song counts as not paid.
    if (songInfo == null) {
      return false;
    }

    // Paid means not grey, already published, payable, and priced above zero. A zero price counts
    // as not paid.
    return !(SongActionIcon.INSTANCE.showGray(songInfo) || SongActionIcon.INSTANCE.hasNotPublish
        (songInfo))
        && SongInfoExtKt.isPayable(songInfo)
        && songInfo.payPrice() > 0;
  }

  /**
   * 少儿模式下是否屏蔽该歌曲
   *
   * @param songInfo songInfo
   * @return boolean
   */
  public static boolean isBlockedInYoungMode(SongInfo songInfo) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[939] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 41114);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Blocks only while young mode is known to be on; a null or false mode value never blocks.
    // canPlay is consulted only in that case.
    return Boolean.TRUE.equals(YoungModeAbility.INSTANCE.getModeLiveData().getValue())
        && !songInfo.canPlay();
  }

  /**
   * Whether the song's MV may not be opened from its page: like the song lists, which grey the MV
   * button of a song that is not available.
   */
  public static boolean isMvForbidden(SongInfo songInfo) {
    return songInfo == null || !isAvailableSong(songInfo);
  }
}
