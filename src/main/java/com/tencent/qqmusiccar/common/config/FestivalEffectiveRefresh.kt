package com.tencent.qqmusiccar.common.config

import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource

/**
 * Re-checks whether the festival skin is in effect once the global switches have been stored.
 * The data source fetches its festival config again and applies the effective state, notifying
 * its listeners on a change; a fetch still in flight is cancelled in favour of this one.
 */
internal fun FestivalDataSource.refreshFestivalEffective() {
    fetchFestivalSkinConfig()
}
