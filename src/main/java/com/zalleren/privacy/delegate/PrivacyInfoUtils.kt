package com.zalleren.privacy.delegate

import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences

import kotlin.jvm.JvmStatic

object PrivacyInfoUtils {
    /**
     * The object itself, for callers that reach it as PrivacyInfoUtils.instance or getInstance().
     */
    @JvmField
    val instance: PrivacyInfoUtils = this

    @JvmStatic
    fun getInstance(): PrivacyInfoUtils = this

    /**
     * Lazy holders run each lookup at most once, so later reads reuse the first result.
     */
    private val isCustomLazy = lazy { Util4Car.isChannel10034870() }
    private val realModelLazy = lazy { DeviceInfoManager.model }
    private val realBrandLazy = lazy { DeviceInfoManager.brand }
    /**
     * Never read here; getImei returns the Android ID instead.
     */
    private val imeiLazy = lazy {
        ""
    }

    private fun getRealBrand(): String {
        return realBrandLazy.value
    }

    private fun getRealModel(): String {
        return realModelLazy.value
    }

    @JvmStatic
    fun getDeviceId(): String {
        return DeviceInfoManager.uuid
    }

    fun getImei(): String {
        return DeviceInfoManager.androidId
    }

    /**
     * The Android ID, the same value getImei returns.
     */
    val androidId: String
        get() = DeviceInfoManager.androidId

    /**
     * The player's device guid: the same stable id getDeviceId returns.
     */
    @JvmStatic
    fun getGuid(): String {
        return getDeviceId()
    }

    /**
     * 获取手机品牌
     */
    fun getBrand(): String {
        // Brand and model are only read after privacy consent; before that an empty string is
        // returned and the lazy value is not touched.
        return if (ImportantPreferences.isPrivacyAgreed()) {
            getRealBrand()
        } else {
            ""
        }
    }

    /**
     * 获取手机型号
     */
    @JvmStatic
    fun getModel(): String {
        return if (ImportantPreferences.isPrivacyAgreed()) {
            getRealModel()
        } else {
            ""
        }
    }

    /**
     * Property form of getModel(), for Kotlin callers that read PrivacyInfoUtils.model.
     */
    @get:JvmName("modelValue")
    val model: String
        get() = getModel()
}
