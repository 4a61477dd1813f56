/*
 * Delivers an event and its payload to each registered VoyageImpl callback, in list order.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.openapisdk.core.player.VoyageOperationResult

private fun sendEvent(event: VoyageOperationResult, payload: Any?) {
    VoyageImpl.callbacks.map { it.onEvent(event, payload) }
}
