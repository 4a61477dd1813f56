/*
 * Builds the GetMvUrls request for the MvUrlProxy module from a list of video ids, then picks one
 * returned VideoUrlEntity by file type. A quality string becomes a numeric file type that goes
 * into the request body. On the response side, filterValid keeps only entries with code 0.
 * searchTargetFileType then scans the list with three CalcEntry trackers and returns one entity,
 * after setting its localIndex to the requested file type.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.v2.config.ModuleRequestConfig
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrlsItemGson.VideoUrlEntity
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem

object GetVideoUrls {
  private const val TAG = "GetVideoUrls"

  data class GetMvUrlResp(
    val entity: VideoUrlEntity,
    val urls: List<String>,
    val requestFileType: Int
  )

  private fun VideoUrlEntity.isValidCode(): Boolean {
    return this.code == 0
  }

  /**
   * Mutable tracker holding a candidate's list index and file type; -1 in either field marks it as
   * empty.
   */
  private class CalcEntry(
    var fileType: Int = -1,
    var index: Int = -1
  )

  private fun CalcEntry.isValid(): Boolean {
    return this.fileType != -1 && this.index != -1
  }

  private fun CalcEntry.assign(index: Int, fileType: Int) {
    this.index = index
    this.fileType = fileType
  }

  private fun CalcEntry.updateMin(index: Int, fileType: Int) {
    // An empty tracker takes the first value it sees. After that, only a strictly smaller file
    // type replaces it, so ties keep the earlier index.
    if (!this.isValid() || fileType < this.fileType) {
      this.index = index
      this.fileType = fileType
    }
  }

  private fun CalcEntry.updateMax(index: Int, fileType: Int) {
    // There is no emptiness check because the starting -1 is below any non-negative file type, so
    // the first such value wins. The strict comparison keeps the earliest of equal values.
    if (fileType > this.fileType) {
      this.index = index
      this.fileType = fileType
    }
  }

  /**
   * 过滤掉无效的VideoUrlEntity
   */
  fun filterValid(urlList: List<VideoUrlEntity>): ArrayList<VideoUrlEntity> {
    val filteredList = ArrayList<VideoUrlEntity>()
    for (it in urlList) {
      if (it.isValidCode()) {
        filteredList.add(it)
      } else {
        MLog.i(TAG, "[filterInvalid] code:${it.code}")
      }
    }
    return filteredList
  }

  fun qualityToFileType(videoQuality: String?): Int {
    // Accepts either a name or its numeric string, so "hd" and "20" both give 20. Null or any
    // other value gives 0.
    return when (videoQuality) {
      "sd", "10" -> 10
      "hd", "20" -> 20
      "shd", "30" -> 30
      "fhd", "40" -> 40
      else -> 0
    }
  }

  fun buildRequestArgs(
    vidList: ArrayList<String>,
    requestType: Int,
    requestCode: Int,
    videoQuality: String?,
    defFormat: Int
  ): ModuleRequestArgs {
    MLog.i(TAG, "[requestArgs] vidList:$vidList")
    return ModuleRequestArgs.create().put(
      buildRequestItem(
        vidList,
        requestType,
        requestCode,
        videoQuality,
        defFormat
      )
    )
  }

  fun buildRequestItem(
    vidList: ArrayList<String>,
    requestType: Int,
    requestCode: Int,
    videoQuality: String?,
    defFormat: Int,
    enabled: Boolean = true
  ): ModuleRequestItem {
    MLog.i(TAG, "[requestItem] vidList:$vidList，videoQuality = $videoQuality")
    val fileType = qualityToFileType(videoQuality)

    return ModuleRequestItem.create("GetMvUrls").module("music.stream.MvUrlProxy").setJsonParam(JsonRequest().apply {
      putStringList("vids", vidList)
      putInt("request_type", requestType)
      putInt(ModuleRequestConfig.GetVideoUrls.videoFormatKey, requestCode)
      putInt("format", defFormat)
      putString("guid", SessionHelper.getOpenUdid())
      putInt("testCdn", 0)
      putInt("filetype", fileType)
    })
  }

  fun findByFileType(filterList: ArrayList<VideoUrlEntity>, targetFileType: Int) =
    searchTargetFileType(filterList, targetFileType, false)

  /**
   * Prefers an exact file type, then the largest one below the target, then the smallest one above
   * it. For example, target 30 over file types [10, 20, 40] leaves minLess at 20 and minMore at
   * 40, so the entry with 20 is returned. When needSearchPlayOnly is false, entries with a nonzero
   * code still count.
   */
  fun searchTargetFileType(filterList: ArrayList<VideoUrlEntity>, targetFileType: Int, needSearchPlayOnly: Boolean): VideoUrlEntity? {
    MLog.d(TAG, "[searchTargetFileType] filterList.size:${filterList.size} , targetFileType:${targetFileType}")

    val minLess = CalcEntry()
    val minMore = CalcEntry()
    val exactly = CalcEntry()

    for ((index, entity) in filterList.withIndex()) {
      if (needSearchPlayOnly && entity.code != 0) {
        continue
      }
      val curFileType = entity.fileType
      if (curFileType < targetFileType) {
        minLess.updateMax(index, entity.fileType)
      } else if (curFileType > targetFileType) {
        minMore.updateMin(index, entity.fileType)
      } else {
        //相等
        exactly.assign(index, entity.fileType)
        // The first exact match wins, and the remaining entries are not scanned.
        break
      }
    }

    return when {
      // The chosen entity is changed in place, so the caller's list also sees the new localIndex.
      // An empty list returns null.
      exactly.isValid() -> filterList[exactly.index].apply { localIndex = targetFileType }
      minLess.isValid() -> filterList[minLess.index].apply { localIndex = targetFileType }
      minMore.isValid() -> filterList[minMore.index].apply { localIndex = targetFileType }
      else -> null
    }
  }
}
