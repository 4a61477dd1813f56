/*
 * Drops the given listener from the shared FestivalDataSource.listeners collection, so it stops
 * getting effective-state callbacks.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

/**
 * 移除「有效状态变化」监听器。
 */
internal fun FestivalDataSource.removeEffectiveListener(listener: FestivalDataSource.OnFestivalEffectiveListener) {
    FestivalDataSource.listeners.remove(listener)
}
