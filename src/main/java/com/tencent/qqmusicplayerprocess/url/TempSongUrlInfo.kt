/*
 * Holds a temporary url entry with uin, media mid and a timestamp; only toString reads them,
 * printing the entry's url through getTempPlayUrl.
 */
package com.tencent.qqmusicplayerprocess.url

class TempSongUrlInfo {
  private var uin: String = ""
  private var mediaMid: String = ""
  private var tempRespUrlItem: SongUrlProtocol.TempRespUrlItem = SongUrlProtocol.TempRespUrlItem()
  private var tempPlayTimestamp: Long = 0

  override fun toString(): String {
    return "TempSongUrlInfo(uin='$uin', mediaMid='$mediaMid', tempPlayUrl=${tempRespUrlItem.getTempPlayUrl()}, tempPlayTimestamp=$tempPlayTimestamp)"
  }
}
