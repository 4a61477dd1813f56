/*
 * Callback contract for a carousel of player styles. It covers selection, a transition between two
 * styles with a weight for each side, preview, apply, save, removal, renaming and list refresh. In
 * the two-style callbacks fromStyle may be null while toStyle is always non-null.
 */
package com.tencent.qqmusic.openapisdk.playerui

import com.tencent.qqmusic.openapisdk.model.PlayerStyleData

interface OnCarouselStyleSettingListener {

    fun onStyleSelected(style: PlayerStyleData?)

    fun onStyleTransformed(fromStyle: PlayerStyleData?, toStyle: PlayerStyleData, fromStartStyleWeight: Float, toEndStyleWeight: Float)

    fun onStylePreview(fromStyle: PlayerStyleData?, toStyle: PlayerStyleData)

    fun onStyleApply(fromStyle: PlayerStyleData?, toStyle: PlayerStyleData)

    fun onStyleSave(fromStyle: PlayerStyleData?, toStyle: PlayerStyleData)

    fun onStyleRemoved(style: PlayerStyleData?)

    fun onStyleNameChanged(style: PlayerStyleData?, name: String?)

    fun onStyleListUpdated(current: PlayerStyleData?, styles: List<PlayerStyleData>?)
}
