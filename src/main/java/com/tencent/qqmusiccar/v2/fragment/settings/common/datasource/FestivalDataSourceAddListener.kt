/*
 * Registers a festival-effective listener by adding it to the data source's listeners collection.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FestivalDataSource.addListenerAction(listener: FestivalDataSource.OnFestivalEffectiveListener) {
    listeners.add(listener)
}
