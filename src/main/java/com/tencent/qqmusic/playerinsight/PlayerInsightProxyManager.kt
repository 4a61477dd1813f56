/*
 * Keeps the tables of monitor logics, keyed by their interface class, that are handed to
 * SDKInsight.registerMonitorLogic. registerMap installs a small base set and is called from
 * PlayerInsight.initInsight. registerAll installs the larger player set plus any logics supplied
 * by the hologram player provider. Both maps are lazy, so their logic objects are created only the
 * first time the matching register method runs.
 */
package com.tencent.qqmusic.playerinsight

import com.tencent.qqmusic.innovation.common.logging.IMLogAnalyzeLogic
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.openapisdk.model.insight.IAudioEffectExecuteLogic
import com.tencent.qqmusic.openapisdk.model.insight.IDolbyTypeCheckLogic
import com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic
import com.tencent.qqmusic.openapisdk.model.insight.INetWorkCallPointLogic
import com.tencent.qqmusic.openapisdk.model.insight.INetworkClientRequestLogic
import com.tencent.qqmusic.openapisdk.model.insight.IPlayErrorCodeLogic
import com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic
import com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic
import com.tencent.qqmusic.openapisdk.model.insight.IPlaySongChangeLogic
import com.tencent.qqmusic.openapisdk.model.insight.IPlayerCommandErrorLogic
import com.tencent.qqmusic.openapisdk.model.insight.ISDKInitLogic
import com.tencent.qqmusic.playerinsight.method.AudioEffectExecuteLogic
import com.tencent.qqmusic.playerinsight.method.DolbyTypeCheckLogic
import com.tencent.qqmusic.playerinsight.method.LoginModuleAnalyzeLogic
import com.tencent.qqmusic.playerinsight.method.NetworkClientRequestLogic
import com.tencent.qqmusic.playerinsight.method.PlayErrorCodeLogic
import com.tencent.qqmusic.playerinsight.method.PlayReturnCodeAnalyzeLogic
import com.tencent.qqmusic.playerinsight.method.PlaySetAnalyzeLogic
import com.tencent.qqmusic.playerinsight.method.PlayerCommandErrorLogic
import com.tencent.qqmusic.playerinsight.method.inner.MLogAnalyzeLogic
import com.tencent.qqmusic.playerinsight.method.inner.NetworkCallPointLogic
import com.tencent.qqmusic.playerinsight.method.inner.PlaySongChangeLogic
import com.tencent.qqmusic.playerinsight.method.inner.SDKInitLogic
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic

object PlayerInsightProxyManager {

    /**
     * Player-side set, registered only by registerAll.
     */
    private val LazyMap by lazy {
        // A linked map keeps the listing order, so these logics are registered in the order
        // written here.
        linkedMapOf<Class<out Any>, IFunctionHandleLogic>(
            INetworkClientRequestLogic::class.java to NetworkClientRequestLogic(),
            ILoginModuleAnalyzeLogic::class.java to LoginModuleAnalyzeLogic(),
            IPlayErrorCodeLogic::class.java to PlayErrorCodeLogic(),
            IPlayReturnCodeAnalyzeLogic::class.java to PlayReturnCodeAnalyzeLogic(),
            IPlaySetAnalyzeLogic::class.java to PlaySetAnalyzeLogic(),
            IPlaySongChangeLogic::class.java to PlaySongChangeLogic(),
            IAudioEffectExecuteLogic::class.java to AudioEffectExecuteLogic(),
            IPlayerCommandErrorLogic::class.java to PlayerCommandErrorLogic(),
            INetWorkCallPointLogic::class.java to NetworkCallPointLogic(),
            IDolbyTypeCheckLogic::class.java to DolbyTypeCheckLogic()
        )
    }

    private val map by lazy {
        // Base set: registerMap walks it, and nothing else in this object reads it.
        linkedMapOf<Class<out Any>, IFunctionHandleLogic>(
            ISDKInitLogic::class.java to SDKInitLogic(),
            IMLogAnalyzeLogic::class.java to MLogAnalyzeLogic()
        )
    }

    /**
     * Calling this again passes the same instances to registerMonitorLogic a second time; how that
     * is handled is up to SDKInsight.
     */
    fun registerMap() {
        for (event in map) {
            SDKInsight.registerMonitorLogic(event.key, event.value)
        }
    }

    fun registerAll() {
        for (event in LazyMap) {
            SDKInsight.registerMonitorLogic(event.key, event.value)
        }

        (HologramManager.getProvider(IBizPlayerProvider::class.java)?.getHandleLogics())?.apply {
            // Runs only when a provider exists and returns a map, after the built-in set has been
            // registered. Otherwise the elvis branch logs an error and nothing extra is
            // registered.
            registerLogics(this)
        } ?: MLog.e("PlayerInsightProxyManager", "iBizPlayerProvider is null")
    }

    /**
     * The parameter shadows the private map property, so this loop reads only the entries passed
     * in from the provider.
     */
    private fun registerLogics(map: Map<Class<out Any>, IFunctionHandleLogic>) {
        for (event in map) {
            SDKInsight.registerMonitorLogic(event.key, event.value)
        }
    }
}
