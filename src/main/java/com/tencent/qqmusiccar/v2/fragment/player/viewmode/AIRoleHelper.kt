/*
 * Keeps a process-wide cache of AI accompany roles and serves it to callers through a callback. A
 * call returns the cached list at once unless the list is empty or a refresh is forced. Otherwise
 * it asks OpenApiSDK for the role list and stores the answer only when the request succeeds with a
 * non-empty list. It then hands the current cache to the callback through runOnMainThread.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.runOnMainThread

object AIRoleHelper {
    /**
     * Shared by every caller and replaced only by a successful, non-empty fetch, so once filled it
     * never goes back to empty.
     */
    private var aiRoleList = listOf<AIGlobalAccompanyRole>()

    /** Same as [getAiRoleList]: cached roles, or a fetch when the cache is empty or [forceRefresh]. */
    fun fetchAiRoleList(
        forceRefresh: Boolean = false,
        callback: (List<AIGlobalAccompanyRole>) -> Unit = {}
    ) = getAiRoleList(forceRefresh, callback)

    fun getAiRoleList(
        forceRefresh: Boolean = false,
        callback: (List<AIGlobalAccompanyRole>) -> Unit = {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[920].toInt() shr 4) and 1) > 0) {
                SwordProxy.proxyOneArg(it, this, 7365)
            }
        }
    ) {
        val switches1 = SwordSwitches.switches1
        // When this switch bit is set and SwordProxy reports the call as supported, the method
        // returns without reading the cache or calling back.
        if (switches1 != null && ((switches1[912].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(forceRefresh, callback), this, 7298).isSupported) return
        // With an empty cache even a non-forced call fetches, and each such call starts its own
        // request.
        if (!forceRefresh && aiRoleList.isNotEmpty()) {
            callback(aiRoleList)
            return
        }

        OpenApiSDK.getAIGlobalListenTogetherApi().getAccompanyRoleList { response ->
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[951].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(response, this, 7612).isSupported) return@getAccompanyRoleList
            val list = response.data
            // A failed or empty answer keeps the old list: with three cached roles and a forced
            // refresh that returns none, the callback still gets those three.
            if (list != null && response.isSuccess()) {
                if(list.isNotEmpty()) {
                    aiRoleList = list
                }
            }
            runOnMainThread {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[907].toInt() shr 1) and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 7258).isSupported) return@runOnMainThread
                callback(aiRoleList)
            }
        }
    }
}
