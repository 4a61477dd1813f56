/*
 * Declares the suspending network calls that obtain song play urls, and the Gson models their
 * replies are mapped onto. getTempVKey and requestIotVKey send JSON bodies through
 * QQMusicCarCGIRequestRepo.request, keyed by module and method. validateEVkey goes through
 * requestJce with the CgiGetEVkey module and method instead. The reply models extend
 * QQMusicCarBaseRepo, so that class's code, message and timestamp travel alongside the parsed
 * fields.
 */
package com.tencent.qqmusicplayerprocess.url

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.config.ModuleRequestConfig
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyReq
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp
import com.tencent.qqmusiccar.v2.network.jce.util.method
import com.tencent.qqmusiccar.v2.network.jce.util.requestJce
import com.tencent.qqmusiccar.v2.network.jce.vkey.EVkeyValidateReq
import com.tencent.qqmusiccar.v2.network.jce.vkey.EVkeyValidateRsp
import com.tencent.qqmusiccommon.cgi.request.JsonRequest

object SongUrlProtocol {

  // the temporary vkey request's module and method stand in no file: they are read from settings
  private val tempVKeyModule: String = System.getProperty("qqmusiccar.cgi.tempvkey.module", "")
  /**
   * Both values are read once, when the object is first initialized, so changing the system
   * properties later has no effect on requests.
   */
  private val tempVKeyMethod: String = System.getProperty("qqmusiccar.cgi.tempvkey.method", "")

  /** Asks the temporary play urls of the request's songs; a failed request gives an answer carrying its error code. */
  suspend fun getTempVKey(req: TempVKeyReqGson): TempVKeyRespGson? =
    QQMusicCarCGIRequestRepo.request(tempVKeyModule, tempVKeyMethod, JsonRequest(req))

  /** Validates the e-keys of encrypted files; a failed request throws RequestException. */
  suspend fun validateEVkey(req: EVkeyValidateReq): EVkeyValidateRsp? =
    requestJce(ModuleRequestConfig.CgiGetEVkey.module.method(ModuleRequestConfig.CgiGetEVkey.method), req)

  /** Asks the iot vkeys (urls and e-keys) of the request's songs; a failed request gives an answer carrying its error code. */
  suspend fun requestIotVKey(req: IotVkeyReq.IotReqGson): IotVkeyResp.IotRespGson? =
    QQMusicCarCGIRequestRepo.request(ModuleRequestConfig.IoTGetVkey.module, ModuleRequestConfig.IoTGetVkey.method, JsonRequest(req))

  object ReqParam {
  }

  object RespParam {
  }

  /**
   * Reply model holding per-song entries from midurlinfo, plus a return code, an expiration value
   * and a message; a key absent from the JSON leaves its default.
   */
  class RespGson : QQMusicCarBaseRepo() {

    @SerializedName("midurlinfo")
    var urlInfoList: List<RespUrlItem> = mutableListOf()

    @SerializedName("retcode")
    var retCode = 0

    @SerializedName("expiration")
    var expiration = 0L

    @SerializedName("msg")
    var msg = ""

  }

  /**
   * The getters expose only songMid, flowUrl and wifiUrl; every other field is private and has no
   * accessor in this class.
   */
  open class RespUrlItem {
    @SerializedName("result")
    private var result = 0

    //wifi下取得的播放链接
    @SerializedName("wifiurl")
    internal var wifiUrl = ""

    //流量下取得的播放链接
    @SerializedName("flowurl")
    internal var flowUrl = ""

    @SerializedName("uiAlert")
    private var uiAlert = 0

    @SerializedName("errtype")
    private var errType = ""

    @SerializedName("filename")
    private var fileName = ""

    //songmid
    @SerializedName("songmid")
    internal var songMid = ""

    @SerializedName("vkey")
    private var vkey: String = ""

    @SerializedName("tips")
    private var tips: String = ""

    @SerializedName("premain")
    private var premain = 0

    fun getSongMid(): String {
    return this.songMid
  }
    fun getFlowUrl(): String {
    return this.flowUrl
  }
    fun getWifiUrl(): String {
    return this.wifiUrl
  }
  }


/**
 * Request body serialized by Gson under guid and songlist; each TempVKeyReqInfo names a song by
 * songMID and mediamid together with its tempVkey.
 */
class TempVKeyReqGson{
    @SerializedName("guid")
    private var guid: String? = null

    @SerializedName("songlist")
    private lateinit var songList : List<TempVKeyReqInfo>


  class TempVKeyReqInfo(
      @SerializedName("mediamid")
      private val mediamid: String? = null,
      @SerializedName("tempVkey")
      private val tempVKey: String? = null,
      @SerializedName("songMID")
      private val songmid: String? = null
  )
}

/**
 * Maps the keys of the JSON data object to TempRespUrlItem entries; the empty HashMap remains when
 * data is absent.
 */
class TempVKeyRespGson : QQMusicCarBaseRepo() {

    @SerializedName("data")
    val tempVKey: Map<String, TempRespUrlItem> = HashMap()

}

/**
 * Only the url under purl is readable, through getTempPlayUrl; result stays private.
 */
class TempRespUrlItem {

    @SerializedName("result")
    private var result: Int = 0

    //临时播放链接
    @SerializedName("purl")
    private val tempPlayUrl: String = ""
    fun getTempPlayUrl(): String {
    return this.tempPlayUrl
  }
}




}
