/*
 * Supplies device identity, carrier and hardware values, most of them read from SimpleMMKV and
 * computed only when the stored string is empty. Most properties go through loadCachedParam, which
 * reads a key, computes a value on a miss, then stores and logs it. mcc and mnc are derived from
 * mccmnc, and uuid is built from androidId, so reading them reads those values first. The Q36
 * value lives in LiveData seeded from storage, and cacheQ36 posts new values to observers.
 */
package com.tencent.qqmusic.qplayer.baselib.util.deviceid

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusic.qplayer.baselib.util.notEmptyValueDelegate
import com.tencent.qqmusic.qplayer.qqmusiccommon.QQMusicUIConfig
import com.tencent.qqmusiccommon.SimpleMMKV
import java.util.UUID

object DeviceInfoManager {

    private val appContextLazy: Lazy<Application> = lazy { UtilContext.getApp() }

    private val deviceUnique: String by notEmptyValueDelegate {
        FingerPrint.getDeviceId(resolveContext(), FilePathSupplier.fingerPrintIdentityPath)
    }

    /**
     * Removes every hyphen from the fingerprint id, so "ab-cd-ef" becomes "abcdef".
     */
    public val deviceIdCompact: String
        get() = deviceUnique.replace("-", "")

    /**
     * The device id sent with requests and reports; same value as [deviceIdCompact].
     */
    fun getDeviceId(): String = deviceIdCompact

    /**
     * If the SIM is not ready, an empty string is stored here, and the next read queries the
     * operator again.
     */
    public val mccmnc: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_MCCMNC",
            compute = {
                querySimOperator(resolveContext())
            },
        )
    }

    public val mcc: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_MCC",
            compute = {
                if (mccmnc.length == 5) {
                    mccmnc.substring(0, 3)
                } else {
                    ""
                }
            },
        )
    }

    public val mnc: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_MNC",
            compute = {
                if (mccmnc.length == 5) {
                    mccmnc.substring(3)
                } else {
                    ""
                }
            },
        )
    }

    public val androidId: String by notEmptyValueDelegate {
        loadAndroidId()
    }

    public val model: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_MODEL",
            compute = { Build.MODEL.orEmpty() },
        )
    }

    public val brand: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_BRAND",
            compute = { Build.BRAND.orEmpty() },
        )
    }

    private val manufacturer: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_MANUFACTURER",
            compute = { Build.MANUFACTURER.orEmpty() },
        )
    }

    /**
     * The value is stored under KEY_UUID, so its time part is fixed when it is first created.
     */
    public val uuid: String by notEmptyValueDelegate {
        loadCachedParam(
            key = "KEY_UUID",
            compute = {
                getUuidWithTimeMillis(true)
            },
        )
    }

    private val unicomMccmncs = setOf(
        "46001",
        "46006",
        "46009",
    )

    private val telecomMccmncs = setOf(
        "46003",
        "46005",
        "46011",
        "46012",
        "46050",
        "46059",
    )

    private val mobileMccmncs = setOf(
        "46000",
        "46002",
        "46007",
        "46013",
    )

    /**
     * Stays empty until the screen width and height are both positive.
     */
    private var resolution: String = ""

    /**
     * Seeded from the stored OSTAR_Q36_VALUE, or empty if nothing is stored.
     */
    private var mutableQ36LiveData: MutableLiveData<String> =
        MutableLiveData(SimpleMMKV.mmkv.getString("OSTAR_Q36_VALUE", "") ?: "")

    private val readOnlyQ36Data: LiveData<String> = mutableQ36LiveData

    private var q36Cache: String = ""

    private fun resolveContext(): Application {
        return appContextLazy.value
    }

    private fun querySimOperator(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The operator is read only when the SIM state is READY, and any other state gives an
        // empty string.
        return if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
            telephonyManager.simOperator.orEmpty()
        } else {
            ""
        }
    }

    /**
     * Works like loadCachedParam, but reads the system "android_id" setting through whichever
     * application context is available.
     */
    private fun loadAndroidId(): String {
        var str =
            SimpleMMKV.mmkv.getString("ANDROID_ID", "") ?: ""
        if (str.isEmpty()) {
            val context: Context? = Global.getAppContext() ?: UtilContext.getApp()
            str = Settings.System.getString(context?.contentResolver, "android_id")
            SimpleMMKV.mmkv.putString("ANDROID_ID", str)
        }
        MLog.i("DeviceInfoManager", "[getOnlyAndroidId] $str")
        return str
    }

    fun getQ16(): String {
        return SimpleMMKV.mmkv.getString("OSTAR_Q16_VALUE", "") ?: ""
    }

    /**
     * Reads the current LiveData value, so a value just passed to cacheQ36 may not appear here
     * until the post is delivered.
     */
    public val q36: String
        get() = mutableQ36LiveData.value ?: ""

    public val q36LiveData: LiveData<String>
        get() = readOnlyQ36Data

    // Reads the value cached under key, computing and caching it when nothing is stored yet
    private fun loadCachedParam(
        key: String,
        compute: () -> String,
    ): String {
        // An empty stored value counts as missing, so an empty computed result is recomputed and
        // stored again on every call.
        var str = SimpleMMKV.mmkv.getString(key, "") ?: ""
        if (str.isEmpty()) {
            str = compute.invoke()
            SimpleMMKV.mmkv.putString(key, str)
        }
        MLog.i("DeviceInfoManager", "[getOnlyParam] key:$key value:$str")
        return str
    }

    /**
     * Uses the androidId hash as the high 64 bits and either the current millis or zero as the low
     * 64 bits. Removing the hyphens leaves 32 hex characters.
     */
    private fun getUuidWithTimeMillis(withTimeMillis: Boolean): String {
        val s = androidId
        if (TextUtils.isEmpty(s)) {
            MLog.e("DeviceInfoManager", "[getUUid] getUUid error , androidId is empty ")
        }
        val uuid = if (withTimeMillis) {
            UUID(s.hashCode().toLong(), System.currentTimeMillis())
        } else {
            UUID(s.hashCode().toLong(), 0L)
        }
        return uuid.toString().replace("-", "")
    }

    public val resolution2: String
        get() {
            // Builds the value only while it is empty, so "1080*2340" is kept once both screen
            // dimensions are known. Until then, each read returns empty and tries again.
            if (
                TextUtils.isEmpty(
                    this@DeviceInfoManager.resolution,
                )
            ) {
                val width = QQMusicUIConfig.getScreenWidth()
                val height = QQMusicUIConfig.getScreenHeight()
                if (width > 0 && height > 0) {
                    this@DeviceInfoManager.resolution = "$width*$height"
                }
            }
            return this@DeviceInfoManager.resolution
        }

    public fun cacheQ36(str: String) {
        // postValue hands the value to the main thread asynchronously and does not write it to
        // SimpleMMKV.
        mutableQ36LiveData.postValue(str)
    }
}
