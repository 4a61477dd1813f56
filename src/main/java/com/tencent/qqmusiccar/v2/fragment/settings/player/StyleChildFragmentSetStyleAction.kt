/*
 * When invoked, forwards the captured style to the fragment's onStyleSelected.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData

internal class StyleChildFragmentSetStyleAction(
    private val fragment: StyleChildFragment,
    private val data: StyleData
) : () -> Unit {
    override fun invoke() {
        // Callers must pass PlayerStyleData; any other StyleData subtype makes this cast throw.
        fragment.onStyleSelected(data as PlayerStyleData)
    }
}
