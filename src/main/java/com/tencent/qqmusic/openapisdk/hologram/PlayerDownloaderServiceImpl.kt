/*
 * Implements IPlayerDownloaderService on top of player internals. getDownloadPath picks a picture
 * path for an audio file, and readBuffer passes a block through MediaCrypto. initDownloader and
 * startDownload delegate to DownloadService and DownloadProxyService, forwarding the caller's
 * index unchanged. Each method first checks a SwordSwitches bit and returns a supported SwordProxy
 * result instead.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context

import com.tencent.mediaplayer.crypto.MediaCrypto
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerDownloaderService
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.AudioInnerPicHelper
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.network.DownloadService

class PlayerDownloaderServiceImpl : IPlayerDownloaderService {
  override fun getDownloadPath(path: String?): String {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1043].toInt() shr 7 and 1) > 0) {
      val result = SwordProxy
          .proxyOneArg(path, this, 41952)
      if (result.isSupported) {
        return result.result as String
      }
    }
    val picPath: String? = AudioInnerPicHelper.findPicPath(path)
    // Fall back to the embedded picture when no path was found
    return if (picPath == null || picPath.isEmpty()) {
      // When extractInnerPic also finds nothing, "" is returned instead of null, so callers must
      // test for an empty string rather than null.
      var temp: String? = AudioInnerPicHelper.extractInnerPic(path)
      if (temp == null) {
        temp = ""
      }
      (temp)
    } else {
      (picPath)
    }
  }

  override fun readBuffer(index: Int, data: ByteArray, length: Int): Int {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1044].toInt() and 1) > 0) {
      val result = SwordProxy
          .proxyMoreArgs(arrayOf<Any?>(index, data, length), this, 41953)
      if (result.isSupported) {
        return (result.result as Int)
      }
    }
    // index, data and length go unchanged to MediaCrypto.transformBlock, and its Int result is
    // returned as is.
    return MediaCrypto.transformBlock(index, data, length)
  }

  override fun initDownloader(context: Context, index: Int) {
    val switches4 = SwordSwitches.switches4
    if (
        switches4 != null && (switches4[1043].toInt() shr 1 and 1) > 0 &&
            SwordProxy
                .proxyMoreArgs(arrayOf<Any?>(context, index), this, 41946).isSupported
    ) {
      return
    }
    // The DownloadService is looked up through getDefault(context) on every call; this class keeps
    // no reference to it.
    DownloadService.getDefault(context).initDownloader(index)
  }

  override fun startDownload(context: Context, requestMsg: RequestMsg, index: Int,
      fileNamePath: String, listener: DownloadServiceListener): Int {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1041].toInt() shr 2 and 1) > 0) {
      val result = SwordProxy
          .proxyMoreArgs(arrayOf<Any?>(context, requestMsg, index, fileNamePath, listener), this, 41931)
      if (result.isSupported) {
        return (result.result as Int)
      }
    }
    // The listener goes straight to DownloadProxyService, and the Int that call returns is handed
    // back without any checks.
    return DownloadProxyService.startDownload(context, requestMsg, index, fileNamePath, listener)
  }
}
