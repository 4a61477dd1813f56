/*
 * Turns a ModuleResp into a GetSingerInfoRespGson by parsing it in the constructor, and exposes
 * the result through singerInfoGson. parse looks up the GetSingerInfo item of
 * music.qqmusicCar.SingerInfoSvr, converts its JSON and stamps success metadata. If the item, its
 * JSON or the conversion yields null, parse stores an empty object stamped with code -100 instead,
 * so the stored value is non-null after parse completes.
 */
package com.tencent.qqmusiccar.v2.model.singer

import android.os.SystemClock
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

class SingerResponseWrapper(resp: ModuleResp) : QQMusicCarBaseMultiRepo() {
  /**
   * Declared before init, so it is set to null first and then overwritten by parse. Moving it
   * below init would reset the parsed value to null.
   */
  private var singerInfoGsonValue: GetSingerInfoRespGson? = null

  val singerInfoGson: GetSingerInfoRespGson?
    get() {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1259].toInt() shr 5 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 21278)
        if (result.isSupported) return result.result as GetSingerInfoRespGson?
      }
      return singerInfoGsonValue
    }

  init {
    parse(resp)
  }

  override fun parse(resp: ModuleResp) {
      val switches2 = SwordSwitches.switches2
      if (switches2 != null && (switches2[1259].toInt() shr 6 and 1) > 0 &&
          SwordProxy.proxyOneArg(resp, this, 21279).isSupported
      ) return
      // The item key is built from the module and method names. A missing key, or an item with
      // null jsonData, yields null and sends control to the fallback below.
      val itemGetSingerInfo = resp.items[
      ModuleRequestHelper.joinModuleAndMethod(
          "music.qqmusicCar.SingerInfoSvr", "GetSingerInfo"
      )
    ] as ModuleResp.ModuleItemResp?

    val gsonGetSingerInfo: GetSingerInfoRespGson? =
        GsonHelper.safeFromJsonElement(itemGetSingerInfo?.jsonData, GetSingerInfoRespGson::class.java)
            ?.apply {
            customCode = 0
            customErrorMsg = "success"
            customTimestamp = System.currentTimeMillis()
            module = "music.qqmusicCar.SingerInfoSvr"
            method = "GetSingerInfo"
            }
        // No usable data: fall back to an empty response marked as failed
        ?: GsonHelper.fromJson(
            "{}",
            GetSingerInfoRespGson::class.java
        ).apply {
            customCode = -100
            customErrorMsg = "null data"
            customTimestamp = SystemClock.elapsedRealtime()
            module = "music.qqmusicCar.SingerInfoSvr"
            method = "GetSingerInfo"
        }

    singerInfoGsonValue = gsonGetSingerInfo
  }
}
