/*
 * Calls each logout callback held as a weak-map key and returns one Unit per call.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope

internal class RecommendV3ViewModelInvokeNetworkLambda3(
    private val logoutHashMap: WeakHashMap<() -> Unit, Int>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Unit> {
        // Only callbacks still referenced elsewhere remain as keys, so collected ones are skipped.
        return logoutHashMap.keys.map { key ->
            key()
        }
    }
}
