/*
 * Passes a confirmed scene selection to model.invokeSelectSceneItem with the item, autoPlay flag
 * and playTime given at construction; a refusal does nothing.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem

/** Callback of selectCurrentSceneItem: selects the scene item once confirmed. */
internal class SceneConfirmListener(
    private val model: HealViewModel,
    private val item: TherapyItem,
    private val autoPlay: Boolean,
    private val playTime: Long,
) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            model.invokeSelectSceneItem(item, autoPlay, playTime)
        }
    }
}
