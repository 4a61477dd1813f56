/*
 * Backs the traffic settings screen with two LiveData streams: this month's data use in GB and
 * whether the user has set a usage limit. loadData reads both from APKTrafficHelper on an IO
 * coroutine and posts them. The trafficLimit setter writes a new limit through APKTrafficHelper
 * and updates the limit flag at once, while the getter reads the stored limit from
 * MusicPreferences. Each member first checks a bit in SwordSwitches.switches3, and if SwordProxy
 * reports the call as supported, the proxy's result replaces the member's own body.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingTrafficViewModel : ViewModel() {

    /**
     * Has no value until loadData posts this month's usage in GB.
     */
    internal val trafficGBLiveData = MutableLiveData<Float>()
    /**
     * Starts at false, so observers see "no limit set" until loadData or the trafficLimit setter
     * changes it.
     */
    internal val userSetLimitLiveData = MutableLiveData(false)

    var trafficLimit: Float
        get() {
            val swordTemp = SwordSwitches.switches3
            if (swordTemp != null && (swordTemp[440].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this@SettingTrafficViewModel, 25922)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            // Used only when the hook is off or does not handle the call.
            return MusicPreferences.getInstance().userSetMaxTrafficGb
        }
        set(limitGB) {
            val swordTemp = SwordSwitches.switches3
            if (swordTemp != null && (swordTemp[440].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                    limitGB,
                    this@SettingTrafficViewModel,
                    25921
                ).isSupported
            ) {
                return
            }
            MLog.d(TAG, "[setTrafficLimit] limitGB: $limitGB")
            APKTrafficHelper.setMaxTrafficLimit(limitGB)
            // Uses value, not postValue, so the setter must run on the main thread. For example,
            // 2.5 gives true and 0 gives false.
            userSetLimitLiveData.value = limitGB > 0
        }

    val trafficGBData: MutableLiveData<Float>
        get() {
            val swordTemp = SwordSwitches.switches3
            if (swordTemp != null && (swordTemp[439].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this@SettingTrafficViewModel, 25917)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as MutableLiveData<Float>
                }
            }
            return trafficGBLiveData
        }

    val userSetLimitData: MutableLiveData<Boolean>
        get() {
            val swordTemp = SwordSwitches.switches3
            if (swordTemp != null && (swordTemp[439].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this@SettingTrafficViewModel, 25918)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as MutableLiveData<Boolean>
                }
            }
            return userSetLimitLiveData
        }

    /** The monthly limit the user set, in GB; 0 or less when none is set. */
    fun getUserSetMaxLimitGB(): Float = APKTrafficHelper.userSetMaxLimitGB

    fun loadData() {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[439].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this@SettingTrafficViewModel,
                25920
            )
                .isSupported
        ) {
            return
        }
        // postValue is allowed from this background thread. The two posts are separate, so an
        // observer can get the usage before the flag.
        viewModelScope.launch(Dispatchers.IO) {
            val swordTemp2 = SwordSwitches.switches3
            if (swordTemp2 != null && (swordTemp2[337].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 25098).isSupported
            ) {
                return@launch
            }
            // Goes through the public getters, so a hooked getter can send the value to a
            // different LiveData.
            trafficGBData.postValue(APKTrafficHelper.getTrafficGBThisMonth())
            userSetLimitData.postValue(APKTrafficHelper.isUserSetMaxTrafficLimit())
        }
    }

    companion object {
        private const val TAG = "SettingTrafficViewModel"
    }
}
