/*
 * Calls each login callback held as a weak-map key and returns one Unit per call.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope

internal class RecommendV3ViewModelInvokeNetworkLambda2(
    private val loginHashMap: WeakHashMap<() -> Unit, Int>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Unit> {
        // Only callbacks still referenced elsewhere remain as keys, so collected ones are skipped.
        return loginHashMap.keys.map { key ->
            key()
        }
    }
}
