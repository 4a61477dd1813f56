/*
 * Keeps, for each signed-in user's uin, the time at which a payment QR code was marked as shown,
 * and persists that record in MMKV as one JSON object. init() loads the stored JSON into the
 * in-memory qrcodeShowTimes map only once. markQrcodeShowed() updates the current user's entry and
 * writes the whole map back under the same key. Each write replaces the stored JSON with the
 * in-memory map, so init() should run first, or entries saved earlier are lost.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.url.MaxSizeHashMap
import java.util.concurrent.atomic.AtomicBoolean

object PayQrcodeShowHelper {
    private const val TAG = "PayQrcodeShowHelper"

    private const val KEY_PAY_QRCODE_SHOW_INFO = "KEY_PAY_QRCODE_SHOW_INFO"

    /**
     * key -> 用户uin，value -> 标记该用户二维码已展示的时间
     */
    private val qrcodeShowTimes = MaxSizeHashMap<String, Long>(10)

    /**
     * Set by compareAndSet, so repeated or concurrent init() calls load the stored map at most
     * once.
     */
    private val initialized = AtomicBoolean(false)

    fun init() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[895].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29564).isSupported
        ) return
        // 保证只初始化一次
        if (!initialized.compareAndSet(false, true)) return

        // 从sp中取数据
        val jsonString = SimpleMMKV.mmkv
            .getString(KEY_PAY_QRCODE_SHOW_INFO, null)
        var typeToMap : LinkedHashMap<String, Long>? = null
        if (jsonString != null) {
            val type = object : TypeToken<LinkedHashMap<String, Long>>() {}.type
            // Deserializing into LinkedHashMap keeps the stored key order when the entries are
            // copied into qrcodeShowTimes.
            typeToMap = GsonHelper.fromJsonType<LinkedHashMap<String, Long>>(jsonString, type)
        }

        MLog.d(TAG, "init(), get map from sp: $typeToMap")

        if (typeToMap != null) {
            // Only a successful parse replaces the in-memory entries; with a missing key or
            // unparsed JSON the map keeps what it already holds.
            qrcodeShowTimes.clear()
            qrcodeShowTimes.putAll(typeToMap)
        }
    }

    fun markQrcodeShowed() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[895].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29566).isSupported
        ) return
        val uin = UserHelper.uin
        // With no signed-in uin nothing is recorded or written.
        if (!uin.isNullOrEmpty()) {
            MLog.d(TAG, "markCurUserQrcodeShowed(), uin: $uin")
            qrcodeShowTimes[uin] = System.currentTimeMillis()

            val jsonString = GsonHelper.safeObjectToString(qrcodeShowTimes)
            SimpleMMKV.mmkv.putString(KEY_PAY_QRCODE_SHOW_INFO, jsonString)
        }
    }
}
