/*
 * Keeps an eager StateFlow of the unified config and re-applies the alert ID map from UniteConfig
 * to BlockAlertHelper for each value it collects. The init block collects configFlow, so the
 * current config is applied once at construction and again whenever the shared flow emits a new
 * value. Each entry point first checks a switch bit and may return a proxy result instead.
 */
package com.tencent.qqmusiccar.v2.viewmodel.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.model.block.config.AlertIdMapConfig
import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccommon.util.GsonHelper

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 全局配置的 ViewModel，通过 [UniteConfig] 持有最新配置，并在 [applyAlertIdMap] 中把告警 ID 映射配置应用到 [BlockAlertHelper]。
 */
class UniteViewModel : ViewModel() {
    /** 当前生效的配置，首帧为 [UniteConfig.getConfigFlow] 的当前值。 */
    val configFlow: StateFlow<UniteConfigV3Response> = UniteConfig.getConfigFlow().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UniteConfig.getConfigFlow().value,
    )
        /**
         * In the custom getter, the backing field is returned unless bit 3 of byte 133 is set and
         * the proxy reports a supported result.
         */
        @Suppress("UNCHECKED_CAST")
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[133].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 12268)
                if (result.isSupported) return result.result as StateFlow<UniteConfigV3Response>
            }
            return field
        }

    /**
     * Reads the alert_id_map string from UniteConfig itself; the response argument is passed only
     * to the proxy check.
     */
    private fun applyAlertIdMap(response: UniteConfigV3Response) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[133].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(response, this, 12269).isSupported) return
        val jsonObject = UniteConfig.getString("alert_id_map")
        // An empty string or a null parse result leaves BlockAlertHelper untouched.
        if (jsonObject.isNotEmpty())
            GsonHelper
                .safeFromJson(jsonObject, AlertIdMapConfig::class.java)
                ?.let{ BlockAlertHelper.updateAlertIdMapConfig(it, true) }
    }

    /**
     * This runs after configFlow is initialized because Kotlin runs initializers and init blocks
     * in declaration order. Placed above the property, the block would collect from a field that
     * is still null.
     */
    init {
        viewModelScope.launch {
            configFlow.collect { response ->
                applyAlertIdMap(response)
            }
        }
    }

    companion object {
        /**
         * 获取用于创建 [UniteViewModel] 的 ViewModelFactory
         *
         */
        fun provideFactory(): ViewModelProvider.Factory {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[131].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 12253);
                if (result.isSupported) {
                    return result.result as ViewModelProvider.Factory;
                }
            }
            // Each create call builds a new UniteViewModel with no arguments and uses modelClass
            // only for the proxy check.
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val factorySwitches = SwordSwitches.switches2
                    if (factorySwitches != null && (factorySwitches[139].toInt() shr 6 and 1) > 0) {
                        var proxyResult = SwordProxy.proxyOneArg(modelClass, this, 12319)
                        if (proxyResult.isSupported) return proxyResult.result as T
                    }
                    return UniteViewModel() as T
                }
            }
        }

    }
}
