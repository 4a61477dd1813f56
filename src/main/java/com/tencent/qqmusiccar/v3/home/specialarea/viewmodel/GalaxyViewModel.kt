/*
 * Supplies the Galaxy special area: its tag, type name, music type, item layouts, skin-based
 * colors and a StateFlow of home data that refreshData fills. Every override first tests one bit
 * of SwordSwitches.switches3. When that bit is set and the SwordProxy call reports isSupported,
 * the method returns the proxy's result instead of its local value. refreshData skips the fetch
 * when the flow already holds items, unless forced. Otherwise it fetches area data through
 * OpenApiSDK on the IO dispatcher and, on success, passes the shelves and mutableDataFlow to
 * handleData.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GalaxyViewModel : BaseSpecialAreaViewModel() {
    private val galaxyTag = "GalaxyViewModel"
    /**
     * Backing state for getDataFlow. It starts empty, so the first unforced refreshData always
     * fetches, and in this class it is only written through handleData.
     */
    private val mutableDataFlow = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())

    override fun getTag(): String {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            // Kotlin's infix and binds tighter than the comparison, so this reads (byte 846 and
            // 128) > 0, which is true only when the byte's top bit is set.
            if (bytes.get(846).toInt() and 128 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29176);
                // The proxy replaces the return value only when isSupported is true. Otherwise the
                // method falls through to the local default.
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as String;
                }
            }
        }
        return galaxyTag;
    }

    override fun getMusicTypeName(): String {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            // (byte shr 3) and 1 isolates bit 3. For example, a byte of 8 gives 8 shr 3 = 1, then
            // 1 and 1 = 1, so the proxy path is tried.
            if (bytes.get(847).toInt() shr 3 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29180);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as String;
                }
            }
        }
        return "qqmusicAtmos"
    }

    override fun getMusicType(): SpecialAreaMusicType {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() shr 1 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29178);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as SpecialAreaMusicType;
                }
            }
        }
        return SpecialAreaMusicType.Galaxy
    }

    override fun getItemLayout(): List<Int> {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(848).toInt() shr 1 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29186);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as List<Int>;
                }
            }
        }
        // A fixed list of four values, in this order. listOf builds a new list on each call.
        return listOf(
            1018741,
            5017437,
            5099,
            10000276
        )
    }

    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29177);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as StateFlow<List<HomeBaseV3Data>>;
                }
            }
        }
        // refreshData reads the flow through getDataFlow, so a proxied flow also decides whether a
        // refresh is skipped.
        return mutableDataFlow
    }

    override fun getTabSelectedColor(): Int? {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() shr 4 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29181);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as Int?;
                }
            }
        }
        // The base class value wins. Only when it is null is galaxy_tab_color read through
        // SkinCompatResources, at call time.
        return super.getTabSelectedColor()
            ?: SkinCompatResources.getColor(R.color.galaxy_tab_color)
    }

    override fun getSubTabSelectedColor(): Int? {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() shr 5 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29182);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as Int?;
                }
            }
        }
        // Same fallback order as getTabSelectedColor, using galaxy_sub_tab_color.
        return super.getSubTabSelectedColor()
            ?: SkinCompatResources.getColor(R.color.galaxy_sub_tab_color)
    }

    override fun getTextColor(): Int? {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() shr 7 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29184);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as Int?;
                }
            }
        }
        return R.drawable.icon_galaxy_fragment_icon_v3
    }

    override fun getBgColor(): Int? {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() shr 6 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29183);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as Int?;
                }
            }
        }
        // Same fallback order as getTabSelectedColor, using galaxy_bg_color.
        return super.getBgColor()
            ?: SkinCompatResources.getColor(R.color.galaxy_bg_color)
    }

    override fun getBackgroundUrl(): String? {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(848).toInt() and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29185);
                if (proxyOneArg.isSupported
                ) {
                    return proxyOneArg.result as String?;
                }
            }
        }
        return "2131165990";
    }

    override fun refreshData(
        force: Boolean,
        callback: (() -> Unit)?
    ) {
        val bytes = SwordSwitches.switches3
        if (bytes != null) {
            if (bytes.get(847).toInt() shr 2 and 1 > 0) {
                // Both parameters are packed into one array for the proxy. A supported proxy ends
                // the call without invoking callback.
                if (SwordProxy.proxyMoreArgs(arrayOf(force, callback), this, 29179).isSupported
                ) {
                    return
                }
            }
        }
        // An unforced call with existing data returns here without invoking callback. For example,
        // refreshData(false, cb) with three items only logs, while refreshData(true, cb)
        // refetches.
        if (!force && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }

        // The method returns before any data arrives; all further work happens in this coroutine
        // and the SDK callback.
        viewModelScope.launch(Dispatchers.IO) {
            val bytes1 = SwordSwitches.switches3
            if (bytes1 != null) {
                if (bytes1.get(848).toInt() shr 4 and 1 > 0) {
                    // Inside launch, this is the coroutine scope rather than the view model, and
                    // Unit is passed as the argument.
                    val proxy = SwordProxy.proxyOneArg(Unit, this, 29189)
                    if (proxy.isSupported
                    ) {
                        return@launch;
                    }
                }
            }
            OpenApiSDK.getOpenApi()
                .fetchAreaByIds(emptyList()) { result ->
                    val bytes = SwordSwitches.switches3
                    if (bytes != null) {
                        if (bytes.get(857).toInt() and 1 > 0) {
                            val trySwordProxyOneArg = SwordProxy.proxyOneArg(
                                result,
                                this,
                                29257
                            )
                            if (trySwordProxyOneArg.isSupported
                            ) {
                                // Returning here also skips callback, so the caller is not
                                // notified for this response.
                                return@fetchAreaByIds;
                            }
                        }
                    }
                    if (result.isSuccess()) {
                        // viewModelScope uses the main dispatcher by default, so handleData starts
                        // there rather than on the thread that delivered the result.
                        viewModelScope.launch {
                            // Turns the area's shelves into home data and publishes them to the flow
                            handleData(
                                getTag(),
                                this@GalaxyViewModel,
                                result.data?.shelves,
                                mutableDataFlow
                            )
                        }
                    } else {
                        // A failed result is only logged. The flow keeps whatever it held before.
                        MLog.d(getTag(), "[refreshData] error is $result")
                    }
                    // This runs right after handleData's coroutine is launched, on both success
                    // and failure, so callback may fire before the flow has been updated.
                    callback?.invoke()
                }
        }
    }
}
